package com.lorlano.app.data;

import com.lorlano.app.bean.FeedInfo;
import com.lorlano.app.bean.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A topic tag: its title, logo and post count (the hot-topic and tag-search lists), and its feeds when
 * fetched by tag. isTrue marks the typed search word put first in the tag-search list.
 */
public class TagListData implements Serializable {

    int id;
    String title;
    String logo;
    boolean isTrue;

    int usercount;
    int total;
    ArrayList<User> users;
    List<FeedInfo> feeds;



    public List<FeedInfo> getData() {
        return feeds;
    }

    public void setData(List<FeedInfo> data) {
        this.feeds = data;
    }

    public List<FeedInfo> getFeeds() {
        return feeds;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public int getTotal() {
        return total;
    }

    public boolean getIsTrue() {
        return isTrue;
    }

    public void setIsTrue(boolean isTrue) {
        this.isTrue = isTrue;
    }
}
