/*
 * Response holder that adds a list of GoldDetailsData entries to what BaseResult carries; the list
 * is stored and returned as the same reference.
 */
package com.lorlano.app.adapter;

import com.lorlano.app.bean.BaseResult;
import com.lorlano.app.data.GoldDetailsData;

import java.util.List;

public class GoldDetailsListData extends BaseResult{
    List<GoldDetailsData> data;

    public List<GoldDetailsData> getData() {
        return data;
    }

    public void setData(List<GoldDetailsData> data) {
        this.data = data;
    }
}
