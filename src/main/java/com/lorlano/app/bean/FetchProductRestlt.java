/*
 * Parses a list of mall products, each with an id, a title, a small and a full image, a market and
 * a member price, a chonglebao value and a count.
 */
package com.lorlano.app.bean;

import java.util.List;

/**
 * Mall products with their Chonglebao rebate.
 */
public class FetchProductRestlt extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The key is productid rather than id, so it differs from the id fields of the other
         * beans.
         */
        private int productid;
        private String title;
        private String imgsmall;
        private String imgurl;
        /**
         * Prices are stored as floats exactly as sent, and no discount is derived from the market
         * and member prices here.
         */
        private float marketprice;
        private float memberprice;
        private float chonglebao;
        private int count;

        public int getProductid() {
            return productid;
        }

        public String getTitle() {
            return title;
        }

        public String getImgsmall() {
            return imgsmall;
        }

        public String getImgurl() {
            return imgurl;
        }

        public float getMarketprice() {
            return marketprice;
        }

        public float getMemberprice() {
            return memberprice;
        }

        public float getChonglebao() {
            return chonglebao;
        }

        public int getCount() {
            return count;
        }
    }
}
