/*
 * Holds a list of DataBean entries, each with a uid, a nickname, avatar and mobile strings and a
 * float profit. Unlike the order and wallet results, it does not extend BaseResult, so data is its
 * only content.
 */
package com.lorlano.app.bean;

import java.util.List;

public class StoreMemberData {
    /**
     * data is null on a new instance, and getData hands out the stored list itself rather than a
     * copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int uid;
        private String nickname;
        private String avatar;
        private String mobile;
        private float profit;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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
    }
}
