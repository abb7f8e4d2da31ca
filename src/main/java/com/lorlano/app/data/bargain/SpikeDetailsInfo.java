package com.lorlano.app.data.bargain;

public class SpikeDetailsInfo {

    public static class DataBean {
    }
}
