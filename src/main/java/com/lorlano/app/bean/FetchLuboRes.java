/*
 * Extends BaseResult with a list of LunBoData in data, returned as stored.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.LunBoData;

import java.util.List;

public class FetchLuboRes extends BaseResult {
    List<LunBoData> data;

    public List<LunBoData> getData() {
        return data;
    }

    public void setData(List<LunBoData> data) {
        this.data = data;
    }
}
