/*
 * Extends BaseResult with a list of MyAttentiontData entries; the field is package-private, so
 * code in this package can bypass the accessors.
 */
package com.lorlano.app.bean.yelj;

import com.lorlano.app.bean.BaseResult;
import com.lorlano.app.data.yelj.MyAttentiontData;

import java.util.List;

public class FetchMyAttentionResult extends BaseResult {
    List<MyAttentiontData> data;

    public List<MyAttentiontData> getData() {
        return data;
    }

    public void setData(List<MyAttentiontData> data) {
        this.data = data;
    }
}
