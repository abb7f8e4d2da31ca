/*
 * Models a getter-only list of raffle entries, each with an id, title, image URLs, an end string
 * and an int status. No setters exist, so values are filled only reflectively and a bean made with
 * new keeps null and 0 defaults.
 */
package com.lorlano.app.data.assist;

import com.lorlano.app.bean.BaseResult;

import java.util.List;

/**
 * The raffles; status 0 is still running.
 */
public class AssistListResult extends BaseResult {
    /**
     * Null if never filled; callers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        /**
         * May be null or empty, so check it before taking the first image.
         */
        private List<String> imgurls;
        private String ended;
        private int status;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getImgurls() {
            return imgurls;
        }

        public String getEnded() {
            return ended;
        }

        public int getStatus() {
            return status;
        }
    }
}
