/*
 * Carries a list of entries parsed from a JSON response by field name, each with an int id, a
 * title and an image URL; once parsed, the image URL is the only value an entry lets callers
 * change.
 */
package com.lorlano.app.bean;

import java.util.List;

/**
 * Banner or icon entries; id picks what a tap opens.
 */
public class FetchLuboNewResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String imgurl;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgurl() {
            return imgurl;
        }

        /**
         * This is the only setter in the class, so imgurl is the one entry value that can be
         * replaced after parsing.
         */
        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }
    }
}
