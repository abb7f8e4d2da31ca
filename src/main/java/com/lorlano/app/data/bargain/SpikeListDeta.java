package com.lorlano.app.data.bargain;

public class SpikeListDeta {

    public static class DataBean {
    }
}
