/*
 * Read-only list reply of coupons, each an int id, facevalue and target.
 */
package com.lorlano.app.bean.clb;

import com.lorlano.app.bean.BaseResult;

import java.util.List;

/**
 * The member-day coupons; an id of 0 is one not yet claimed.
 */
public class CouponsInfoResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Every unclaimed coupon has id 0, so several of them in one list can't be told apart by
         * id.
         */
        private int id;
        private int facevalue;
        /**
         * Both amounts are whole numbers, so a face value such as 5.5 cannot be held.
         */
        private int target;

        public int getId() {
            return id;
        }

        public int getFacevalue() {
            return facevalue;
        }

        public int getTarget() {
            return target;
        }
    }
}
