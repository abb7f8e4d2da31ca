/*
 * Extends BaseResult with a list of RecTypeData entries; the getter returns the stored reference,
 * so changes made through it show up in this object.
 */
package com.lorlano.app.bean.yelj;

import com.lorlano.app.bean.BaseResult;
import com.lorlano.app.data.yelj.RecTypeData;

import java.util.List;

public class FetchRecodTypeResult extends BaseResult {
    List<RecTypeData> data;

    public List<RecTypeData> getData() {
        return data;
    }

    public void setData(List<RecTypeData> data) {
        this.data = data;
    }
}
