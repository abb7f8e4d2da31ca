/*
 * Read-only reply holding one DataBean of the user's membership: status, a first flag, a float
 * profit balance, a coupon count, an end time as a raw String, and two links for the intro page
 * and the share image.
 */
package com.lorlano.app.bean.clb;

import com.lorlano.app.bean.BaseResult;

/**
 * The user's Chonglebao membership: status 0 none, 1 level I, else level II; profit is its balance.
 */
public class CLBUserInfoData extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A missing status reads as 0, which the class comment treats as no membership; any value
         * other than 0 and 1 counts as level II, not only 2.
         */
        private int status;
        private int first;
        private float profit;
        private int couponTotal;
        private String ended;
        private String introurl;
        private String shareimg;

        public int getStatus() {
            return status;
        }

        public int getFirst() {
            return first;
        }

        public float getProfit() {
            return profit;
        }

        public int getCouponTotal() {
            return couponTotal;
        }

        public String getEnded() {
            return ended;
        }

        public String getIntrourl() {
            return introurl;
        }

        public String getShareimg() {
            return shareimg;
        }
    }
}
