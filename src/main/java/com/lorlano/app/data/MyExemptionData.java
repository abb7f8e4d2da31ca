package com.lorlano.app.data;

public class MyExemptionData {

    public static class DataBean {
    }
}
