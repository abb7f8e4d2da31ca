/*
 * Models a list of bargain offers whose Serializable DataBean can be passed between screens. Each
 * entry carries an optional user record, and it owns the nested RecordBean and OpenShareBean types
 * that BargainDetailsData also reuses. The outer list and the nested types are getter-only and
 * filled reflectively, while DataBean itself has setters for its fields.
 */
package com.lorlano.app.data.bargain;

import com.lorlano.app.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * The bargain (price-cut) offers; a DataBean is passed between the bargain screens as an extra.
 */
public class BargainListData extends BaseResult {
    /**
     * Null when no list was filled; there is no setter, so only reflective filling sets it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Java serialization of an entry also serializes record and its openShare. Both nested types
     * implement Serializable, and any new field type must too, or serialization throws
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private int id;
        private int productid;
        private String title;
        private String imgindex;
        /**
         * The offer's price and originalprice are kept apart from record.price and
         * record.baseprice. Updating one set never changes the other.
         */
        private float price;
        private float originalprice;
        private int number;
        private int total;
        private String intro;
        private String shareintro;
        private String shareurl;
        /**
         * Null when the user has no record for this offer, so check it before reading its price or
         * endtime.
         */
        private RecordBean record;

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

        public void setNumber(int number) {
            this.number = number;
        }

        public void setTotal(int total) {
            this.total = total;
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

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }

        public RecordBean getRecord() {
            return record;
        }

        public void setRecord(RecordBean record) {
            this.record = record;
        }

        /**
         * The user's own running bargain of the offer: the price reached so far and its end.
         */
        public static class RecordBean implements Serializable {
            /**
             * The record's id is its own int and is not the offer id stored in DataBean.id.
             */
            private int id;
            private float price;
            /**
             * price and baseprice are separate floats with float rounding, and nothing here keeps
             * price at or above baseprice.
             */
            private float baseprice;
            private int number;
            private int total;
            /**
             * Unparsed String.
             */
            private String endtime;
            /**
             * Separate from the offer-level shareurl in DataBean, so each can differ.
             */
            private String shareurl;
            /**
             * Null when absent, so check it before reading originalid or path.
             */
            private OpenShareBean openShare;

            public int getId() {
                return id;
            }

            public float getPrice() {
                return price;
            }

            public float getBaseprice() {
                return baseprice;
            }

            public int getNumber() {
                return number;
            }

            public int getTotal() {
                return total;
            }

            public String getEndtime() {
                return endtime;
            }

            public String getShareurl() {
                return shareurl;
            }

            public OpenShareBean getOpenShare() {
                return openShare;
            }
        }

        /**
         * The WeChat mini-program page of a share.
         */
        public static class OpenShareBean implements Serializable {
            /**
             * originalid and path are plain Strings, and either may be null independently of the
             * other.
             */
            private String originalid;
            private String path;

            public String getOriginalid() {
                return originalid;
            }

            public String getPath() {
                return path;
            }
        }
    }
}
