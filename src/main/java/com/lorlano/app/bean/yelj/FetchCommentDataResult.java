/*
 * Wraps a read-only list of CommentListData in the shared BaseResult reply, and the list is null
 * when the reply carries none.
 */
package com.lorlano.app.bean.yelj;

import com.lorlano.app.bean.BaseResult;
import com.lorlano.app.data.yelj.CommentListData;

import java.util.List;

/**
 * A page of comments of a feed.
 */
public class FetchCommentDataResult extends BaseResult {
    private List<CommentListData> data;

    public List<CommentListData> getData() {
        return data;
    }
}
