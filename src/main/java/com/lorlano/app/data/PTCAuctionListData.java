package com.lorlano.app.data;

public class PTCAuctionListData {

    public static class DataBean {
    }
}
