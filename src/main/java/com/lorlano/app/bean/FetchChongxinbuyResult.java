/*
 * Extends BaseResult with a list of Chongxinbuy records in a private data field.
 */
package com.lorlano.app.bean;

import java.util.List;

public class FetchChongxinbuyResult extends BaseResult {

    private List<Chongxinbuy> data;

    public List<Chongxinbuy> getData() {
        return data;
    }

    public void setData(List<Chongxinbuy> data) {
        this.data = data;
    }
}
