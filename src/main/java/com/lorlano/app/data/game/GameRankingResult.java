/*
 * Holds the ranking list: each entry has overall and today totals as display strings and a dog
 * with pet id, name, avatar, sex and owner. The owner reuses GameRecordsResult's UserBean, so a
 * change to that type reaches this reply too. Entries keep the list's order, and nothing here
 * sorts them.
 */
package com.lorlano.app.data.game;

import com.lorlano.app.bean.BaseResult;

import java.util.List;

/**
 * The game's pet ranking.
 */
public class GameRankingResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String totalStr;
        private String todayTotalStr;
        private DogBean dog;

        public String getTotalStr() {
            return totalStr;
        }

        public String getTodayTotalStr() {
            return todayTotalStr;
        }

        public DogBean getDog() {
            return dog;
        }

        public static class DogBean {
            private int petid;
            private String name;
            private String avatar;
            private int sex;
            /**
             * user may be null when the reply omits the owner.
             */
            private GameRecordsResult.DataBean.UserBean user;

            public int getPetid() {
                return petid;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getSex() {
                return sex;
            }

            public GameRecordsResult.DataBean.UserBean getUser() {
                return user;
            }
        }
    }
}
