/*
 * Holds the record list; each entry has a uid, a type, a name, display and int totals for three
 * foods, a creation time as text, and the user and dog involved. Entries, users and dogs all
 * implement Serializable, which Java serialization requires of every non-transient field's object
 * when an entry is written into an extra; otherwise it throws NotSerializableException.
 */
package com.lorlano.app.data.game;

import com.lorlano.app.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * The game's steal/feed records; a DataBean is passed to the user page as an extra. uid 0 is the user's own.
 */
public class GameRecordsResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * uid defaults to 0 when absent, so a missing uid reads the same as the value the class
         * comment singles out.
         */
        private int uid;
        /**
         * dogid has only a setter here, but as a non-transient field it still travels with the
         * entry when the entry is serialized.
         */
        private int dogid;
        private int type;
        private String stealName;
        private String totalStr;
        private String created;
        /**
         * Each food kind comes as an int and as a string, and nothing here keeps the pair in step,
         * so arithmetic uses the int and display uses the string.
         */
        private int foodTotal;
        private int tinTotal;
        private int nutritionTotal;
        private String foodTotalStr;
        private String tinTotalStr;
        private String nutritionTotalStr;
        private UserBean user;
        private DogBean dog;

        public int getUid() {
            return uid;
        }

        public void setDogid(int dogid) {
            this.dogid = dogid;
        }

        public int getType() {
            return type;
        }

        public String getStealName() {
            return stealName;
        }

        public String getTotalStr() {
            return totalStr;
        }

        public String getCreated() {
            return created;
        }

        public int getFoodTotal() {
            return foodTotal;
        }

        public int getTinTotal() {
            return tinTotal;
        }

        public int getNutritionTotal() {
            return nutritionTotal;
        }

        public String getFoodTotalStr() {
            return foodTotalStr;
        }

        public String getTinTotalStr() {
            return tinTotalStr;
        }

        public String getNutritionTotalStr() {
            return nutritionTotalStr;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public DogBean getDog() {
            return dog;
        }

        public static class UserBean implements Serializable {
            private int uid;
            private String avatar;
            private String nickname;

            public int getUid() {
                return uid;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }
        }

        public static class DogBean implements Serializable {
            private int petid;
            private String name;
            private String avatar;

            public int getPetid() {
                return petid;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
