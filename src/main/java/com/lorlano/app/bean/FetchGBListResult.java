/*
 * Extends BaseResult with a list of GBuyListData in data, returned by getData as the same
 * reference.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.GBuyListData;

import java.util.List;

//团购
public class FetchGBListResult extends BaseResult {

    List<GBuyListData> data;

    public List<GBuyListData> getData() {
        return data;
    }

    public void setData(List<GBuyListData> data) {
        this.data = data;

    }
}
