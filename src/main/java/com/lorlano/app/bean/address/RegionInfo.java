package com.lorlano.app.bean.address;

public class RegionInfo {

    public static class DataBean {
    }
}
