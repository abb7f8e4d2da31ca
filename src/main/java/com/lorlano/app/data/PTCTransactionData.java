package com.lorlano.app.data;

public class PTCTransactionData {

    public static class DataBean {
    }
}
