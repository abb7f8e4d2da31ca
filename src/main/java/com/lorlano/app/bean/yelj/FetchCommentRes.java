/*
 * Extends BaseResult with a list of FeedInfo items; getData returns the stored list reference
 * itself, or null before any set.
 */
package com.lorlano.app.bean.yelj;

import com.lorlano.app.bean.BaseResult;
import com.lorlano.app.bean.FeedInfo;

import java.util.List;

public class FetchCommentRes extends BaseResult {
    List<FeedInfo> data;

    public List<FeedInfo> getData() {
        return data;
    }

    public void setData(List<FeedInfo> data) {
        this.data = data;
    }
}
