/*
 * Holds the lines of a purchase; each line has a product name, a small image, a price, a market
 * price, a quantity, and an optional model with its own title and price. It does not extend
 * BaseResult, and every class in it is Serializable and settable, so an order can be built by hand
 * and passed on whole through Java serialization.
 */
package com.lorlano.app.bean;

import java.io.Serializable;
import java.util.List;

public class OrdersBuy implements Serializable {
    private List<BuyInforsBean> buyInfors;

    public List<BuyInforsBean> getBuyInfors() {
        return buyInfors;
    }

    public void setBuyInfors(List<BuyInforsBean> buyInfors) {
        this.buyInfors = buyInfors;
    }

    public static class BuyInforsBean implements Serializable {
        private String product;
        private String imgsmall;
        /**
         * This is the unit price, and no total is stored, so a line with number 2 at price 30.0
         * totals 60.0 only when the caller multiplies.
         */
        private float price;
        private float marketprice;
        private int number;
        /**
         * This is null when the line has no model; it is Serializable like its parent because
         * serializing the line writes this object too.
         */
        private ModelBean model;

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public String getImgsmall() {
            return imgsmall;
        }

        public void setImgsmall(String imgsmall) {
            this.imgsmall = imgsmall;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public float getMarketprice() {
            return marketprice;
        }

        public void setMarketprice(float marketprice) {
            this.marketprice = marketprice;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public ModelBean getModel() {
            return model;
        }

        public void setModel(ModelBean model) {
            this.model = model;
        }

        public static class ModelBean implements Serializable {
            private String title;
            private float price;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public float getPrice() {
                return price;
            }

            public void setPrice(float price) {
                this.price = price;
            }
        }
    }
}
