package com.lorlano.app.bean;

public class SeckillGoodsList {

    public static class DataBean {
    }
}
