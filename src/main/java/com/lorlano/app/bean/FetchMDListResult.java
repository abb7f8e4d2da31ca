/*
 * Extends BaseResult with a list of ExemptionData in data, returned by getData as the same list
 * object.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.ExemptionData;

import java.util.List;

//门店列表
public class FetchMDListResult  extends BaseResult{

    List<ExemptionData> data;

    public List<ExemptionData> getData() {
        return data;
    }

    public void setData(List<ExemptionData> data) {
        this.data = data;
    }
}
