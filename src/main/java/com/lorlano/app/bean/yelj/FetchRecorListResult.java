/*
 * Extends BaseResult with a list of RecordListData records; FetchRecordSingleResult carries the
 * same type as one object instead of a list.
 */
package com.lorlano.app.bean.yelj;

import com.lorlano.app.bean.BaseResult;
import com.lorlano.app.bean.RecordListData;

import java.util.List;

public class FetchRecorListResult extends BaseResult {
    List<RecordListData> data;

    public List<RecordListData> getData() {
        return data;
    }

    public void setData(List<RecordListData> data) {
        this.data = data;
    }
}
