package com.lorlano.app.data;

public class PetLokBaoData {

    public static class DataBean {
    }
}
