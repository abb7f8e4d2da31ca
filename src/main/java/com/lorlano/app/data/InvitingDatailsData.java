package com.lorlano.app.data;

import com.lorlano.app.bean.BaseResult;

import java.util.List;

/**
 * Invitation details; records are the invited friends.
 */
public class InvitingDatailsData extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean {
            private String avatar;
            private String nickname;
            private int status;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
