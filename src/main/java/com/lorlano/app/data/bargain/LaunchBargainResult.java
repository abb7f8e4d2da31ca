/*
 * Carries the reply to starting a bargain: a record id, a float price and an optional coupon with
 * its use type and target amount. Unlike most replies here it has setters at every level, so code
 * can build or change it in place.
 */
package com.lorlano.app.data.bargain;

import com.lorlano.app.bean.BaseResult;

public class LaunchBargainResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * recordid is an int and defaults to 0 when absent, so a 0 cannot be told apart from a
         * missing id.
         */
        private int recordid;
        private float price;
        private CouponBean coupon;

        public int getRecordid() {
            return recordid;
        }

        public void setRecordid(int recordid) {
            this.recordid = recordid;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public CouponBean getCoupon() {
            return coupon;
        }

        public void setCoupon(CouponBean coupon) {
            this.coupon = coupon;
        }

        public static class CouponBean {
            private String usetype;
            private float target;

            public String getUsetype() {
                return usetype;
            }

            public void setUsetype(String usetype) {
                this.usetype = usetype;
            }

            public float getTarget() {
                return target;
            }

            public void setTarget(float target) {
                this.target = target;
            }
        }
    }
}
