package com.lorlano.app.bean;

public class SeckillGoodsReq {

    public static class DataBean {

        public static class ProductsBean {
        }
    }
}
