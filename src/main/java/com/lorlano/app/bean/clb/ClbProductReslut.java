/*
 * Read-only list reply of club products, each with an id, a title, an image path, current and
 * original prices as floats, and an int total.
 */
package com.lorlano.app.bean.clb;

import com.lorlano.app.bean.BaseResult;

import java.util.List;

/**
 * Products of the member club.
 */
public class ClbProductReslut extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String imgindex;
        private float price;
        /**
         * price and originalprice are separate values, so a discount such as 59.9 against 99.0 has
         * to be worked out by the caller, and nothing here checks which one is higher.
         */
        private float originalprice;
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

        public float getOriginalprice() {
            return originalprice;
        }

        public int getTotal() {
            return total;
        }
    }
}
