package com.lorlano.app.data;

public class PTCRankingData {

    public static class DataBean {
    }
}
