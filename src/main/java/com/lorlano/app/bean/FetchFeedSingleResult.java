/*
 * Extends BaseResult with one FeedInfo in data plus a separate gold string; the two are set
 * independently and either may be null.
 */
package com.lorlano.app.bean;

public class FetchFeedSingleResult extends BaseResult {
    FeedInfo data;

    String gold;

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public FeedInfo getData() {
        return data;
    }

    public void setData(FeedInfo data) {
        this.data = data;
    }
}
