/*
 * Models a getter-only list of raffle participants, each with a name, avatar, total, level and an
 * optional nested prize. Nothing in these classes assigns fields, so their values come only from
 * reflective filling.
 */
package com.lorlano.app.data.assist;

import com.lorlano.app.bean.BaseResult;

import java.util.List;

/**
 * The raffle's participants; level 0-2 are the prize levels won.
 */
public class AssistRecordsResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String avatar;
        private int total;
        /**
         * The entry's level and the nested prize's level are separate fields, and nothing here
         * keeps them equal.
         */
        private int level;
        /**
         * May be null, so read its level or title only after a check.
         */
        private PrizeBean prize;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getTotal() {
            return total;
        }

        public int getLevel() {
            return level;
        }

        public PrizeBean getPrize() {
            return prize;
        }

        public static class PrizeBean {
            private int level;
            private String title;

            public int getLevel() {
                return level;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
