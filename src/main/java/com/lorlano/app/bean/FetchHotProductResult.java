/*
 * A reply holding a list of product entries in data, each read-only after parsing. The list is
 * null if the reply has no data key, so callers must check before iterating.
 */
package com.lorlano.app.bean;

import java.util.List;

/**
 * Rebate group-buy products.
 */
public class FetchHotProductResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String imgindex;
        /**
         * price, originalPrice and rebate are floats, so shown values can carry float rounding
         * unless they are formatted.
         */
        private float price;
        private float originalPrice;
        private float rebate;
        /**
         * number and total are ints read side by side; nothing here relates them to each other.
         */
        private int number;
        private int total;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgindex() {
            return imgindex;
        }

        public float getPrice() {
            return price;
        }

        public float getOriginalPrice() {
            return originalPrice;
        }

        public float getRebate() {
            return rebate;
        }

        public int getNumber() {
            return number;
        }

        public int getTotal() {
            return total;
        }
    }
}
