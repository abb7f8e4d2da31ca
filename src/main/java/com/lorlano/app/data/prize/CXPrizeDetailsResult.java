/*
 * Reads a raffle as a DataBean whose header fields (title, number, started, ended) have getters
 * only and whose prizes are PrizesBean items with full setters, so prize entries can be changed in
 * place while the header cannot.
 */
package com.lorlano.app.data.prize;

import com.lorlano.app.bean.BaseResult;

import java.util.List;

/**
 * A raffle of the shop with its prizes, for editing.
 */
public class CXPrizeDetailsResult extends BaseResult {
    /**
     * data is null until filled reflectively, since nothing in the class assigns it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private int number;
        /**
         * started and ended are strings as received; parse them before comparing them as times.
         */
        private String started;
        private String ended;
        /**
         * prizes is null when never filled; nothing turns it into an empty list, so check before
         * iterating.
         */
        private List<PrizesBean> prizes;

        public String getTitle() {
            return title;
        }

        public int getNumber() {
            return number;
        }

        public String getStarted() {
            return started;
        }

        public String getEnded() {
            return ended;
        }

        public List<PrizesBean> getPrizes() {
            return prizes;
        }

        /**
         * One prize; its number is per prize and separate from the DataBean's number, and unset
         * int fields read 0.
         */
        public static class PrizesBean {
            private int pid;
            private int level;
            private String title;
            private String imgurl;
            private int number;

            public int getPid() {
                return pid;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }
        }
    }
}
