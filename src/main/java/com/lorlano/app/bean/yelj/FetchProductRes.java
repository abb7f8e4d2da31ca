/*
 * Extends BaseResult with a single GoodListData object, not a list, stored in data and null until
 * set.
 */
package com.lorlano.app.bean.yelj;

import com.lorlano.app.bean.BaseResult;
import com.lorlano.app.data.GoodListData;

public class FetchProductRes extends BaseResult {
    GoodListData data;

    public GoodListData getData() {
        return data;
    }

    public void setData(GoodListData data) {
        this.data = data;
    }
}
