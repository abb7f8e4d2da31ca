/*
 * Models one bargain detail: title, image, share text and URL, plus a share target and user record
 * whose types are borrowed from BargainListData.DataBean, and a product part holding only a second
 * detail URL. Because those nested types are shared, changing them in BargainListData changes the
 * shape of this reply too. Fields have only getters, so values arrive reflectively.
 */
package com.lorlano.app.data.bargain;

import com.lorlano.app.bean.BaseResult;

import java.io.Serializable;

/**
 * Reply of /zero/mall/product: a bargain offer with the user's record and the product page.
 */
public class BargainDetailsData extends BaseResult {
    /**
     * Null when the reply carried no data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable as a whole only because BargainListData's RecordBean and OpenShareBean and this
     * file's ProductBean all implement Serializable. A new field of a non-serializable type would
     * make serialization throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private String title;
        private String imgsmall;
        private String shareintro;
        private String shareurl;
        private BargainListData.DataBean.OpenShareBean openShare;
        /**
         * Null when there is no record, so check it before reading price or endtime.
         */
        private BargainListData.DataBean.RecordBean record;
        /**
         * Null when absent; it carries only detailurl2.
         */
        private ProductBean product;

        public String getTitle() {
            return title;
        }

        public String getImgsmall() {
            return imgsmall;
        }

        public String getShareintro() {
            return shareintro;
        }

        public String getShareurl() {
            return shareurl;
        }

        public BargainListData.DataBean.OpenShareBean getOpenShare() {
            return openShare;
        }

        public BargainListData.DataBean.RecordBean getRecord() {
            return record;
        }

        public ProductBean getProduct() {
            return product;
        }

        public static class ProductBean implements Serializable {
            private String detailurl2;

            public String getDetailurl2() {
                return detailurl2;
            }
        }
    }
}
