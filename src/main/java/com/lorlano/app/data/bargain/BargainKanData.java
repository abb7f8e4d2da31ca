/*
 * Models a getter-only list of bargain entries with ids, title, small image, counts, two prices,
 * intro and share fields. Its DataBean is not Serializable, unlike BargainListData.DataBean, which
 * has similar fields, so these entries cannot be passed through Java serialization. Values are
 * filled only reflectively.
 */
package com.lorlano.app.data.bargain;

import com.lorlano.app.bean.BaseResult;

import java.util.List;

/**
 * Other bargains shown under a bargain.
 */
public class BargainKanData extends BaseResult {
    /**
     * Null if never filled; callers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Not Serializable, so a screen that needs a serializable entry must convert it to another
     * bean rather than pass it on.
     */
    public static class DataBean {
        private int id;
        private int productid;
        private String title;
        private String imgsmall;
        /**
         * number and total are independent ints that default to 0.
         */
        private int number;
        /**
         * Float prices approximate decimals (0.1f is about 0.100000001), so format them rather
         * than print them raw.
         */
        private float price;
        private float originalprice;
        private int total;
        private String intro;
        private String shareintro;
        private String shareurl;

        public int getId() {
            return id;
        }

        public int getProductid() {
            return productid;
        }

        public String getTitle() {
            return title;
        }

        public String getImgsmall() {
            return imgsmall;
        }

        public int getNumber() {
            return number;
        }

        public float getPrice() {
            return price;
        }

        public float getOriginalprice() {
            return originalprice;
        }

        public int getTotal() {
            return total;
        }

        public String getIntro() {
            return intro;
        }

        public String getShareintro() {
            return shareintro;
        }

        public String getShareurl() {
            return shareurl;
        }
    }
}
