/*
 * Extends BaseResult with a YiBaoData list in data; getData returns the stored list itself, and
 * null before setData.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.YiBaoData;

import java.util.List;

public class FetchYiBaoResult extends BaseResult {

    List<YiBaoData>data;

    public List<YiBaoData> getData() {
        return data;
    }

    public void setData(List<YiBaoData> data) {
        this.data = data;
    }
}
