package com.lorlano.app.data;

public class MallProductMenu {

    public static class DataBean {

        public static class ProductlistBean {
        }
    }
}
