/*
 * Extends BaseResult with a list of FeedInfo entries in data, null until set.
 */
package com.lorlano.app.bean;

import java.util.List;

public class FetchFeedsResult extends BaseResult {

    List<FeedInfo> data;

    public List<FeedInfo> getData() {
        return data;
    }

    public void setData(List<FeedInfo> data) {
        this.data = data;
    }
}
