package com.lorlano.app.data;

public class PTCRecortListData {

    public static class DataBean {
    }
}
