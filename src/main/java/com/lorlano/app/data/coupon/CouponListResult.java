/*
 * Holds a list of coupons; each one nests the issuing company's name and logo and carries a use
 * type, an end date as text, and an int face value and target.
 */
package com.lorlano.app.data.coupon;

import com.lorlano.app.bean.BaseResult;

import java.util.List;

/**
 * The coupons a shop hands out.
 */
public class CouponListResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private CompanyBean company;
        private String usetype;
        private String end_date;
        private int facevalue;
        /**
         * target and facevalue are ints here, while LaunchBargainResult's coupon keeps target as a
         * float, so code shared between the two must convert.
         */
        private int target;

        public CompanyBean getCompany() {
            return company;
        }

        public String getUsetype() {
            return usetype;
        }

        public String getEnd_date() {
            return end_date;
        }

        public int getFacevalue() {
            return facevalue;
        }

        public int getTarget() {
            return target;
        }

        public static class CompanyBean {
            private String name;
            private String logo;

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }
        }
    }
}
