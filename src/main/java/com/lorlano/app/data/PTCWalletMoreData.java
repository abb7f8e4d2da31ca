package com.lorlano.app.data;

public class PTCWalletMoreData {

    public static class DataBean {
    }
}
