/*
 * Holds a list of coupons whose entries implement Serializable, so one entry can be handed to
 * another screen whole. switchType is the only field with a setter, which lets a screen tag an
 * entry without touching the reply's other values.
 */
package com.lorlano.app.data.coupon;

import com.lorlano.app.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * The shop's coupons. Type 4, 7, 9 show facevalue, 6, 8, 10 show rate; switchType is set by the screen (-1 expired).
 */
public class CXCouponListResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String id;
        private int type;
        /**
         * facevalue is a whole number but rate is a float, so they format differently: 10 prints
         * as 10, while a rate like 8.5 needs a decimal place.
         */
        private int facevalue;
        private float rate;
        private int target;
        private int number;
        private String starttime;
        private String endtime;
        private String sharetitle;
        private String shareintro;
        private String shareurl;
        /**
         * switchType starts at 0 on every new entry and keeps that value until setSwitchType is
         * called.
         */
        private int switchType;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getFacevalue() {
            return facevalue;
        }

        public float getRate() {
            return rate;
        }

        public int getTarget() {
            return target;
        }

        public int getNumber() {
            return number;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getSharetitle() {
            return sharetitle;
        }

        public String getShareintro() {
            return shareintro;
        }

        public String getShareurl() {
            return shareurl;
        }

        public int getSwitchType() {
            return switchType;
        }

        public void setSwitchType(int switchType) {
            this.switchType = switchType;
        }
    }
}
