package com.lorlano.app.data;

public class StoreProuctMenusData {

    public static class DataBean {
    }
}
