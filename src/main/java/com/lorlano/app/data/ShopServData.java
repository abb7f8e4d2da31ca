package com.lorlano.app.data;

public class ShopServData {

    public static class Detail {
    }
}
