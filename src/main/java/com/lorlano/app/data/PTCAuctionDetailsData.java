package com.lorlano.app.data;

public class PTCAuctionDetailsData {

    public static class DataBean {
    }
}
