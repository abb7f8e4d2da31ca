/*
 * Holds one object for the coupon page: a title, two picture addresses and a nested share target;
 * readers go to data, then getOpenShare, checking each step for null.
 */
package com.lorlano.app.data.coupon;

import com.lorlano.app.bean.BaseResult;

/**
 * The coupon page's head picture and its share content.
 */
public class CouponUIResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String topimg;
        private String shareimg;
        /**
         * openShare stays null when the reply has none, so code that builds a share must fall back
         * or skip it; its type is separate from the similar one in BenfitsDetailsInfo.
         */
        private OpenShareBean openShare;

        public String getTitle() {
            return title;
        }

        public String getTopimg() {
            return topimg;
        }

        public String getShareimg() {
            return shareimg;
        }

        public OpenShareBean getOpenShare() {
            return openShare;
        }

        /**
         * The WeChat mini-program target of the share.
         */
        public static class OpenShareBean {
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
