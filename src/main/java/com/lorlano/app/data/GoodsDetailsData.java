/*
 * Wraps one product's details in a single data field. DataBean holds identity, type, base, market
 * and four tiered prices, stock, pictures, links, share text and the list of models. Only countId
 * and sumNum have setters, so they are the only values that change after the object is built.
 * ModelsBean gives each model its own id, title, price and stock count.
 */
package com.lorlano.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * Product details (/product/get...), also kept beside a cart row as JSON; countId is the chosen model.
 */
public class GoodsDetailsData implements Serializable {
    /**
     * Only a getter exists, so data is null unless filled from outside. Callers must check it
     * before reading the product.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static and Serializable so that serializing the outer object can also write this nested
     * bean.
     */
    public static class DataBean implements Serializable {
        private int productid;
        private String product;
        private int type;
        private float price;
        private float marketprice;
        private float price1;
        private float price2;
        private float price3;
        private float price4;
        private int count;
        private String imgsmall;
        private String imgurl;
        private String detailurl;
        private String detailurl2;
        private String shareintro;
        /**
         * The getter returns the stored list itself, not a copy, so changes made through it change
         * this bean. The list may be null or empty.
         */
        private List<ModelsBean> models;
        private int countId;
        /**
         * Starts at 0 here, unlike GoodListData where the quantity starts at 1. Code that moves a
         * quantity between the two types must set it explicitly.
         */
        private int sumNum;

        public int getProductid() {
            return productid;
        }

        public String getProduct() {
            return product;
        }

        public int getType() {
            return type;
        }

        public float getPrice() {
            return price;
        }

        public float getMarketprice() {
            return marketprice;
        }

        public float getPrice1() {
            return price1;
        }

        public float getPrice2() {
            return price2;
        }

        public float getPrice3() {
            return price3;
        }

        public float getPrice4() {
            return price4;
        }

        public int getCount() {
            return count;
        }

        public String getImgsmall() {
            return imgsmall;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getDetailurl() {
            return detailurl;
        }

        public String getDetailurl2() {
            return detailurl2;
        }

        public String getShareintro() {
            return shareintro;
        }

        public List<ModelsBean> getModels() {
            return models;
        }

        public int getCountId() {
            return countId;
        }

        public void setCountId(int countId) {
            this.countId = countId;
        }

        public int getSumNum() {
            return sumNum;
        }

        public void setSumNum(int sumNum) {
            this.sumNum = sumNum;
        }
    }

    /**
     * One model (size/colour ...) of the product.
     */
    public static class ModelsBean implements Serializable {
        /**
         * Each model's price and count are separate from the product-level price and count.
         * Nothing here picks one over the other.
         */
        private int id;
        private String title;
        private float price;
        private int count;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public float getPrice() {
            return price;
        }

        public int getCount() {
            return count;
        }
    }
}
