/*
 * Extends BaseResult with a list of TagListData in data, null until setData runs.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.TagListData;

import java.util.List;

public class FetchHotTagRes extends BaseResult {
    List<TagListData> data;

    public List<TagListData> getData() {
        return data;
    }

    public void setData(List<TagListData> data) {
        this.data = data;
    }
}
