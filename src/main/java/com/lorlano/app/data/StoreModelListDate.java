package com.lorlano.app.data;

public class StoreModelListDate {

    public static class DataBean {
    }
}
