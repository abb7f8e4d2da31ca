package com.lorlano.app.bean;

public class WalletListResult extends BaseResult {

    public static class DataBean {
    }
}
