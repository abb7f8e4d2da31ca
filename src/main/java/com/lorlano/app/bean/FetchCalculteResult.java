/*
 * A reply whose data holds the priced order: the amounts as floats, the store as CompanyBean, the
 * list of coupons and the coupon the server applied. Coupons are read-only except for checked,
 * which defaults to false and is the only part the client changes.
 */
package com.lorlano.app.bean;

import java.util.List;

/**
 * Reply of /product/mall/calculate: the order's amounts, the pick-up store and the usable coupons.
 */
public class FetchCalculteResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * canChanageCompany is an int flag rather than a boolean, so callers decide how to test
         * it.
         */
        private int canChanageCompany;
        private float paycount;
        private float payment;
        private float ship;
        private float rebate;
        private float chonglebao;
        private CompanyBean company;
        private List<CouponsBean> coupons;
        /**
         * usedCoupon is a separate object from the entries of coupons, so setting checked on a
         * list entry does not change it.
         */
        private CouponsBean usedCoupon;

        public int getCanChanageCompany() {
            return canChanageCompany;
        }

        public float getPaycount() {
            return paycount;
        }

        public float getPayment() {
            return payment;
        }

        public float getShip() {
            return ship;
        }

        public float getRebate() {
            return rebate;
        }

        public float getChonglebao() {
            return chonglebao;
        }

        public CompanyBean getCompany() {
            return company;
        }

        public List<CouponsBean> getCoupons() {
            return coupons;
        }

        public CouponsBean getUsedCoupon() {
            return usedCoupon;
        }

        public static class CompanyBean {
            private String name;
            private String address;
            /**
             * distancekm is text, not a number, so it is shown as sent.
             */
            private String distancekm;

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }

            public String getDistancekm() {
                return distancekm;
            }
        }

        /**
         * A coupon: typeid 4, 7, 9 take facevalue off, 6, 8, 10 give rate as a discount; checked is the user's pick.
         */
        public static class CouponsBean {
            private int id;
            private int typeid;
            /**
             * facevalue is a whole number while rate is a float that can hold fractions.
             */
            private int facevalue;
            private float rate;
            private String end_date;
            private boolean checked;

            public int getId() {
                return id;
            }

            public int getTypeid() {
                return typeid;
            }

            public int getFacevalue() {
                return facevalue;
            }

            public float getRate() {
                return rate;
            }

            public String getEnd_date() {
                return end_date;
            }

            /**
             * checked starts false; Ischecked and setChecked are the only accessors that change a
             * coupon.
             */
            public boolean Ischecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
