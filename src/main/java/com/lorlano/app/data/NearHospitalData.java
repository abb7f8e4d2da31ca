package com.lorlano.app.data;

public class NearHospitalData {

    public static class DataBean {
    }
}
