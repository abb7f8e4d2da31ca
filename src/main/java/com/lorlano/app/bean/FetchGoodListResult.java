/*
 * A reply with a list of products in data and an optional topic block. When the reply has no
 * topic, getTopic returns null, so callers must check for null before showing a header.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.GoodListData;

import java.util.List;

/**
 * A page of products, with the topic of the list if it has one.
 */
public class FetchGoodListResult extends BaseResult {
    private List<GoodListData> data;
    private TopicBean topic;

    public List<GoodListData> getData() {
        return data;
    }

    public TopicBean getTopic() {
        return topic;
    }

    public static class TopicBean {
        private String title;
        private String intro;
        private String logo;
        /**
         * total belongs to the topic rather than to this page, so it can differ from the size of
         * data.
         */
        private int total;

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public String getLogo() {
            return logo;
        }

        public int getTotal() {
            return total;
        }
    }
}
