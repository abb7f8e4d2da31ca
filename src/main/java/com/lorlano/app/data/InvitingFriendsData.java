/*
 * Extends BaseResult with a list of invite offers. Each DataBean carries an id, title, picture,
 * two prices, a status, a share link and a nested ProductBean describing the product. All members
 * are getters only, so no value changes inside these classes. The class picks no price itself;
 * status and the two prices are returned exactly as stored.
 */
package com.lorlano.app.data;

import com.lorlano.app.bean.BaseResult;

import java.util.List;

/**
 * The invite-friends offers: status 1 can be bought at newPrice, 2 at price.
 */
public class InvitingFriendsData extends BaseResult {
    /**
     * The getter returns the stored list, not a copy. The list may be null or empty.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String imgsmall;
        private float price;
        private float newPrice;
        /**
         * Plain int: values other than the documented ones are stored and returned without any
         * check.
         */
        private int status;
        private String shareurl;
        private ProductBean product;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgsmall() {
            return imgsmall;
        }

        public float getPrice() {
            return price;
        }

        public float getNewPrice() {
            return newPrice;
        }

        public int getStatus() {
            return status;
        }

        public String getShareurl() {
            return shareurl;
        }

        public ProductBean getProduct() {
            return product;
        }

        /**
         * ProductBean has its own price and marketprice, separate from the offer's price and
         * newPrice. No code here links the two sets.
         */
        public static class ProductBean {
            private String product;
            private String imgsmall;
            private String imgurl;
            private float price;
            private float marketprice;
            private int count;
            private String shareIntro;

            public String getProduct() {
                return product;
            }

            public String getImgsmall() {
                return imgsmall;
            }

            public String getImgurl() {
                return imgurl;
            }

            public float getPrice() {
                return price;
            }

            public float getMarketprice() {
                return marketprice;
            }

            public int getCount() {
                return count;
            }

            public String getShareIntro() {
                return shareIntro;
            }
        }
    }
}
