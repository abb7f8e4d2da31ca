/*
 * Extends BaseResult with a private list of Chongxinbuy, the same shape as FetchChongxinbuyResult.
 */
package com.lorlano.app.bean;

import java.util.List;

public class FetchServiceorderResult extends BaseResult {
    private List<Chongxinbuy> data;

    public List<Chongxinbuy> getData() {
        return data;
    }

    public void setData(List<Chongxinbuy> data) {
        this.data = data;
    }
}
