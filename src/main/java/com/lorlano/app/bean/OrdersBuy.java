package com.lorlano.app.bean;

public class OrdersBuy {

    public static class BuyInforsBean {

        public static class ModelBean {
        }
    }
}
