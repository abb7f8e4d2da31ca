/*
 * Extends BaseResult with one RedPackData in data, null until setData assigns it.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.RedPackData;

public class FetchRedPack extends BaseResult {
    RedPackData data;

    public RedPackData getData() {
        return data;
    }

    public void setData(RedPackData data) {
        this.data = data;
    }
}
