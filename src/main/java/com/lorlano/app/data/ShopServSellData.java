package com.lorlano.app.data;

public class ShopServSellData {

    public static class ShopServSellDataDetail {

        public static class ServerSellType {
        }
    }
}
