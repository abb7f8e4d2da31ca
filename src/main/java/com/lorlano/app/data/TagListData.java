package com.lorlano.app.data;

import com.lorlano.app.bean.FeedInfo;
import java.util.List;

/**
 * A topic tag: its title, logo and post count, and its feeds when fetched by tag.
 */
public class TagListData {
    private String title;
    private String logo;
    private int total;
    private boolean isTrue;
    private List<FeedInfo> feeds;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean getIsTrue() {
        return isTrue;
    }

    public void setIsTrue(boolean isTrue) {
        this.isTrue = isTrue;
    }

    public List<FeedInfo> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<FeedInfo> feeds) {
        this.feeds = feeds;
    }
}
