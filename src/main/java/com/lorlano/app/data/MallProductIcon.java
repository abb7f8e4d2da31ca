package com.lorlano.app.data;

public class MallProductIcon {

    public static class DataBean {
    }
}
