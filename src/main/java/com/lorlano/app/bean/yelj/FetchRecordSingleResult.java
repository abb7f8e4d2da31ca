/*
 * Extends BaseResult with one RecordListData record, the single-item counterpart of
 * FetchRecorListResult's list; null until set.
 */
package com.lorlano.app.bean.yelj;

import com.lorlano.app.bean.BaseResult;
import com.lorlano.app.bean.RecordListData;

public class FetchRecordSingleResult extends BaseResult {
    RecordListData data;

    public RecordListData getData() {
        return data;
    }

    public void setData(RecordListData data) {
        this.data = data;
    }
}
