/*
 * Models a list reply of product entries, each with an id, a title and product name, a small
 * image, share text, a price, a market price and a total. Both the wrapper and its serializable
 * DataBean are plain mutable beans: each getter returns just what its setter stored, and unset
 * fields keep Java defaults (null, 0, 0.0f).
 */
package com.lorlano.app.data;

import com.lorlano.app.bean.BaseResult;
import java.io.Serializable;
import java.util.List;

public class StoreBargainModelResult extends BaseResult {
    /**
     * Null until setData is called; a caller iterating it must check first.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Every field is a primitive or a String, so an entry serializes with no extra work; a new
     * non-serializable field type would break that.
     */
    public static class DataBean implements Serializable {
        private int productid;
        private String title;
        private String product;
        private String imgsmall;
        private String shareintro;
        /**
         * price and marketprice are separate floats with float rounding (0.1f is about
         * 0.100000001), and nothing here keeps one below the other.
         */
        private float price;
        private float marketprice;
        private int total;

        public int getProductid() {
            return productid;
        }

        public void setProductid(int productid) {
            this.productid = productid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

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

        public String getShareintro() {
            return shareintro;
        }

        public void setShareintro(String shareintro) {
            this.shareintro = shareintro;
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

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
