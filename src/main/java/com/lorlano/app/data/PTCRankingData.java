/*
 * Holds a list of DataBean rows, each with index and weekindex ints, a nickname, an avatar string
 * and an amount string. The list is stored and returned by reference and is null until set.
 */
package com.lorlano.app.data;

import java.util.List;

public class PTCRankingData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * index and weekindex are stored values, not derived from list position, so reordering the
         * list does not change them.
         */
        private int index;
        private int weekindex;
        private String nickname;
        private String avatar;
        /**
         * amount is a String, so sorting by it as text puts "9" after "10"; numeric ordering needs
         * parsing first.
         */
        private String amount;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getWeekindex() {
            return weekindex;
        }

        public void setWeekindex(int weekindex) {
            this.weekindex = weekindex;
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

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
