/*
 * Models a list reply in which each entry describes one bargain item: ids, texts, share fields,
 * three price figures, counts, a start time and an optional nested share target. The outer class
 * only wraps the list, and each DataBean is a plain mutable bean whose getters return exactly what
 * the matching setter last stored, with no checks or conversion. DataBean and its OpenShareBean
 * both implement Serializable, so a whole entry, nested target included, can go through Java
 * serialization.
 */
package com.lorlano.app.data;

import com.lorlano.app.bean.BaseResult;
import java.io.Serializable;
import java.util.List;

public class StoreBargainListResult extends BaseResult {
    /**
     * Stays null until setData is called, so getData returns null rather than an empty list when
     * nothing was stored.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Java serialization needs every field type to be serializable as well. Here the fields are
     * primitives, Strings and OpenShareBean, which implements Serializable itself. A new field of
     * a non-serializable type would make serializing a populated entry throw
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private int id;
        private int productid;
        private String title;
        private String imgindex;
        private String intro;
        private String shareintro;
        private String shareurl;
        /**
         * Prices are binary floats, so decimal amounts are only approximated: 0.1f is really about
         * 0.100000001, and sums or equality tests on these values can be off in the last digits.
         */
        private float price;
        /**
         * originalprice and originprice are independent fields, and each getter reads only its
         * own. A value stored under one name leaves the other at 0.0f.
         */
        private float originalprice;
        private float originprice;
        /**
         * number and total are plain ints that stay 0 when never set, and nothing here keeps one
         * below the other.
         */
        private int number;
        private int total;
        /**
         * Kept as an unparsed String, so any date parsing or comparison is up to the caller.
         */
        private String starttime;
        /**
         * Any int is accepted, with no range check or mapping to named cases in this class.
         */
        private int switchType;
        /**
         * Null unless set, so callers must check it before reading originalid or path.
         */
        private OpenShareBean openShare;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public String getImgindex() {
            return imgindex;
        }

        public void setImgindex(String imgindex) {
            this.imgindex = imgindex;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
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

        public float getOriginalprice() {
            return originalprice;
        }

        public void setOriginalprice(float originalprice) {
            this.originalprice = originalprice;
        }

        public float getOriginprice() {
            return originprice;
        }

        public void setOriginprice(float originprice) {
            this.originprice = originprice;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public int getSwitchType() {
            return switchType;
        }

        public void setSwitchType(int switchType) {
            this.switchType = switchType;
        }

        public OpenShareBean getOpenShare() {
            return openShare;
        }

        public void setOpenShare(OpenShareBean openShare) {
            this.openShare = openShare;
        }

        /**
         * Must stay Serializable: DataBean holds one, and serializing an entry with a non-null
         * openShare would fail otherwise.
         */
        public static class OpenShareBean implements Serializable {
            private String originalid;
            private String path;

            public String getOriginalid() {
                return originalid;
            }

            public void setOriginalid(String originalid) {
                this.originalid = originalid;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }
        }
    }
}
