/*
 * Holds buytime, an int state and a nested BuyerBean, all read-only, and both classes implement
 * Serializable so the buyer is written out with its share.
 */
package com.lorlano.app.data.yelj;

import java.io.Serializable;

/**
 * One buyer's share of a group-buy order: the buyer, when they joined, and the share's state.
 */
public class GroupPurchase implements Serializable {
    private String buytime;
    private int state;
    private BuyerBean buyer;

    public String getBuytime() {
        return buytime;
    }

    public int getState() {
        return state;
    }

    public BuyerBean getBuyer() {
        return buyer;
    }

    public static class BuyerBean implements Serializable {
        /**
         * uid is an int here but a long in NewPetInfo.InfoBean.
         */
        private int uid;
        private String nickname;
        private String avatar;
        /**
         * role and memlv are int codes; unset values read 0 and nothing here checks their range.
         */
        private int role;
        private int memlv;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getRole() {
            return role;
        }

        public int getMemlv() {
            return memlv;
        }
    }
}
