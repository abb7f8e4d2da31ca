/*
 * Holds one serializable topic title behind topic-title accessors.
 */
package com.lorlano.app.data.yelj;

import java.io.Serializable;

public class TopicData implements Serializable{

    String title;
    public String getTopicTitle() {
        return title;
    }

    public void setTopicTitle(String topicTitle) {
        this.title = topicTitle;
    }
}
