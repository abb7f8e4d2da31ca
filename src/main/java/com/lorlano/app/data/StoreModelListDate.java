/*
 * Models a list of product entries with group and product ids, a type code, texts, image fields, a
 * detail URL, two prices, a number and a time string. Unlike the sibling reply classes, it extends
 * nothing beyond Object, so it carries only the data list and no shared reply fields. Each
 * DataBean is a serializable mutable bean whose getters return what the setters stored.
 */
package com.lorlano.app.data;

import java.io.Serializable;
import java.util.List;

public class StoreModelListDate {
    /**
     * Null until setData is called, so getData can return null.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Every field is a primitive or a String, so Java serialization of an entry needs nothing
     * further.
     */
    public static class DataBean implements Serializable {
        /**
         * gpid and productid are independent ints, and setting one never changes the other.
         */
        private int gpid;
        private int productid;
        /**
         * Any int is accepted, and nothing here maps it to named cases.
         */
        private int type;
        private String title;
        private String imgindex;
        /**
         * Spelled shareIntro with a capital I, so its accessors are getShareIntro and
         * setShareIntro, not the getShareintro used by the sibling beans. Code that maps by field
         * or accessor name treats these as different names.
         */
        private String shareIntro;
        private String showimg;
        private String intro;
        private String detailurl;
        /**
         * price and originalprice are floats, so decimal amounts are approximated (0.1f is about
         * 0.100000001).
         */
        private float price;
        private float originalprice;
        private int number;
        /**
         * Kept as an unparsed String; callers must parse it before doing any time arithmetic.
         */
        private String currenttime;

        public int getGpid() {
            return gpid;
        }

        public void setGpid(int gpid) {
            this.gpid = gpid;
        }

        public int getProductid() {
            return productid;
        }

        public void setProductid(int productid) {
            this.productid = productid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgindex() {
            return imgindex;
        }

        public void setImgindex(String imgindex) {
            this.imgindex = imgindex;
        }

        public String getShareIntro() {
            return shareIntro;
        }

        public void setShareIntro(String shareIntro) {
            this.shareIntro = shareIntro;
        }

        public String getShowimg() {
            return showimg;
        }

        public void setShowimg(String showimg) {
            this.showimg = showimg;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getDetailurl() {
            return detailurl;
        }

        public void setDetailurl(String detailurl) {
            this.detailurl = detailurl;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public float getOriginalprice() {
            return originalprice;
        }

        public void setOriginalprice(float originalprice) {
            this.originalprice = originalprice;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getCurrenttime() {
            return currenttime;
        }

        public void setCurrenttime(String currenttime) {
            this.currenttime = currenttime;
        }
    }
}
