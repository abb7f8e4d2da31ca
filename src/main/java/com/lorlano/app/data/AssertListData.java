/*
 * Read-only row of the balance history: an int type code, a float amount, remarks and a creation
 * time as Strings, and a nested Friend with that user's id, avatar, nickname and three int codes.
 */
package com.lorlano.app.data;

/**
 * One line of the user's balance history; friend is the user it came from.
 */
public class AssertListData {
    /**
     * type has no values defined here, and a missing type reads as 0.
     */
    private int type;
    private float profit;
    private String remarks;
    private String created;
    /**
     * Null when the row names no friend, so check it before reading its fields.
     */
    private Friend friend;

    public int getType() {
        return type;
    }

    public float getProfit() {
        return profit;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCreated() {
        return created;
    }

    public Friend getFriend() {
        return friend;
    }

    public static class Friend {
        /**
         * level, role and friendship are bare ints with no meaning given here, and each reads 0
         * when missing.
         */
        private int uid;
        private String avatar;
        private String nickname;
        private int level;
        private int role;
        private int friendship;

        public int getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getLevel() {
            return level;
        }

        public int getRole() {
            return role;
        }

        public int getFriendship() {
            return friendship;
        }
    }
}
