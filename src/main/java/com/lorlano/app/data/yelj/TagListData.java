package com.lorlano.app.data.yelj;

import com.lorlano.app.bean.FeedInfo;
import com.lorlano.app.bean.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Only feeds has accessors; the other fields stay as deserialized.
 */
public class TagListData implements Serializable {

    int id;
    String title;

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
}
