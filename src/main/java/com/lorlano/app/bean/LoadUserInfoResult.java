/*
 * Parses the current user's account summary: avatar, nickname, mobile, profit, memlv, and an info
 * block with profit, chonglebao and coupon total. Unlike most result beans, every level here has
 * setters, so the parsed data can be edited in place or built by hand.
 */
package com.lorlano.app.bean;

public class LoadUserInfoResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String avatar;
        private String nickname;
        private String mobile;
        /**
         * This profit is separate from InfoBean.profit; each is parsed from its own key and
         * nothing here keeps them equal, so updating one leaves the other unchanged.
         */
        private float profit;
        private int memlv;
        /**
         * This is null if the response has no info key, so check it for null before reading its
         * totals.
         */
        private InfoBean info;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public float getProfit() {
            return profit;
        }

        public void setProfit(float profit) {
            this.profit = profit;
        }

        public int getMemlv() {
            return memlv;
        }

        public void setMemlv(int memlv) {
            this.memlv = memlv;
        }

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public static class InfoBean {
            private float profit;
            private float chonglebao;
            /**
             * The key couponTotal is camel-cased; the value is an int count that stays 0 if the
             * key is absent.
             */
            private int couponTotal;

            public float getProfit() {
                return profit;
            }

            public void setProfit(float profit) {
                this.profit = profit;
            }

            public float getChonglebao() {
                return chonglebao;
            }

            public void setChonglebao(float chonglebao) {
                this.chonglebao = chonglebao;
            }

            public int getCouponTotal() {
                return couponTotal;
            }

            public void setCouponTotal(int couponTotal) {
                this.couponTotal = couponTotal;
            }
        }
    }
}
