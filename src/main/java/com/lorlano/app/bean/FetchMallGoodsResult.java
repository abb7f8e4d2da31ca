/*
 * Extends BaseResult with a single MallGoodsdata object in data, null until set.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.MallGoodsdata;

public class FetchMallGoodsResult extends BaseResult {

    MallGoodsdata data;

    public MallGoodsdata getData() {
        return data;
    }

    public void setData(MallGoodsdata data) {
        this.data = data;
    }
}
