/*
 * Lists raffle participants as read-only Serializable DataBeans, with a string id and int codes
 * for level and state.
 */
package com.lorlano.app.data.prize;

import com.lorlano.app.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * The users who joined a raffle; level -1 did not win, state 3 has received the prize.
 */
public class CXPrizePeopleListResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * id is a string here, unlike the int ids of the other result classes, so compare it with
         * equals.
         */
        private String id;
        /**
         * An unset level reads 0, not -1, so a missing value never falls into the non-winner case.
         */
        private int level;
        private int state;
        private String name;
        private String avatar;
        private String mobile;
        private String address;

        public String getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public int getState() {
            return state;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }
    }
}
