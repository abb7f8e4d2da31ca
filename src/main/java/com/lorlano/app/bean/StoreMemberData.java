package com.lorlano.app.bean;

public class StoreMemberData {

    public static class DataBean {
    }
}
