/*
 * Extends BaseResult with a single TagListData in data, not a list, null until set.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.TagListData;

public class FetchFeedsResultByTag extends BaseResult {
    TagListData data;

    public TagListData getData() {
        return data;
    }

    public void setData(TagListData data) {
        this.data = data;
    }
}
