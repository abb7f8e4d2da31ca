/*
 * Holds a single data object with two strings, an id and a picture; both stay null when absent, so
 * check them before loading the picture.
 */
package com.lorlano.app.data.coupon;

import com.lorlano.app.bean.BaseResult;

/**
 * Reply with the home page's coupon badge: the coupon id and its animated picture.
 */
public class CouponIconInfo extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String adimg;

        public String getId() {
            return id;
        }

        public String getAdimg() {
            return adimg;
        }
    }
}
