/*
 * Models a list reply of product entries with ids, names, a type code, image, two detail URLs,
 * share fields, prices, a count, a creation time, a discount and a switch code. The wrapper and
 * its serializable DataBean are plain mutable beans: each getter returns exactly what its setter
 * stored, and absent fields keep Java defaults.
 */
package com.lorlano.app.data;

import com.lorlano.app.bean.BaseResult;
import java.io.Serializable;
import java.util.List;

public class StoreProductResult extends BaseResult {
    /**
     * Null until setData is called; getData never substitutes an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * All fields are primitives or Strings, so an entry can go through Java serialization as is.
     */
    public static class DataBean implements Serializable {
        private int productid;
        private String product;
        private String title;
        private int type;
        private String imgsmall;
        /**
         * detailurl and detailurl2 are separate strings, and either can be null while the other is
         * set.
         */
        private String detailurl;
        private String detailurl2;
        private String shareintro;
        private String shareurl;
        /**
         * price and marketprice are floats, so decimal amounts are approximations (0.1f is about
         * 0.100000001) and exact equality checks can fail.
         */
        private float price;
        private float marketprice;
        /**
         * Stays 0 when never set, so an unset count cannot be told from a stored 0.
         */
        private int count;
        /**
         * Stored as an unparsed String; ordering entries by it compares text, not time.
         */
        private String createdtime;
        /**
         * An int, unlike the float prices, so only whole numbers fit here.
         */
        private int discount;
        /**
         * Any int is accepted, with no range check in this class.
         */
        private int switchType;

        public int getProductid() {
            return productid;
        }

        public void setProductid(int productid) {
            this.productid = productid;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImgsmall() {
            return imgsmall;
        }

        public void setImgsmall(String imgsmall) {
            this.imgsmall = imgsmall;
        }

        public String getDetailurl() {
            return detailurl;
        }

        public void setDetailurl(String detailurl) {
            this.detailurl = detailurl;
        }

        public String getDetailurl2() {
            return detailurl2;
        }

        public void setDetailurl2(String detailurl2) {
            this.detailurl2 = detailurl2;
        }

        public String getShareintro() {
            return shareintro;
        }

        public void setShareintro(String shareintro) {
            this.shareintro = shareintro;
        }

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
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

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getCreatedtime() {
            return createdtime;
        }

        public void setCreatedtime(String createdtime) {
            this.createdtime = createdtime;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public int getSwitchType() {
            return switchType;
        }

        public void setSwitchType(int switchType) {
            this.switchType = switchType;
        }
    }
}
