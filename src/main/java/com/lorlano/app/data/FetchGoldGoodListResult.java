/*
 * Extends BaseResult with a list of GoldGoodListData items held in data, null until setData is
 * called.
 */
package com.lorlano.app.data;

import com.lorlano.app.bean.BaseResult;

import java.util.List;

public class FetchGoldGoodListResult extends BaseResult {
   List<GoldGoodListData> data;

    public List<GoldGoodListData> getData() {
        return data;
    }

    public void setData(List<GoldGoodListData> data) {
        this.data = data;
    }
}
