package com.lorlano.app.bean;

public class SeckillDetailsReq {

    public static class DataBean {
    }
}
