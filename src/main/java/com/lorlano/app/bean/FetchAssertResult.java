/*
 * Extends BaseResult with a single AssertData payload held in data, null until set.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.AssertData;

//资产详情
public class FetchAssertResult extends BaseResult {

    AssertData data;

    public AssertData getData() {
        return data;
    }

    public void setData(AssertData data) {
        this.data = data;
    }
}
