/*
 * Extends BaseResult with a list of AssertListData in data; getData returns the stored list
 * itself, not a copy.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.AssertListData;

import java.util.List;

//资产列表
public class FetchAssertListResult extends BaseResult {

    List<AssertListData> data;

    public List<AssertListData> getData() {
        return data;
    }

    public void setData(List<AssertListData> data) {
        this.data = data;

    }
}
