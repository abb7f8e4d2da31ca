package com.lorlano.app.bean.address;

public class ProvinceInfo {

    public static class DataBean {
    }
}
