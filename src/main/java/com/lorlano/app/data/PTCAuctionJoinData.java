package com.lorlano.app.data;

public class PTCAuctionJoinData {

    public static class DataBean {
    }
}
