package com.lorlano.app.bean;

public class StoreAPPOrderResult extends BaseResult {

    public static class DataBean {
    }
}
