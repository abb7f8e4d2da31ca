package com.lorlano.app.bean;

public class NearHospitalsResult extends BaseResult {

    public static class DataBean {
    }
}
