/*
 * Extends BaseResult with a private list of OrdersBuy entries in data, null until set.
 */
package com.lorlano.app.bean;

import java.util.List;

//我的订单
public class FetchOrdersBuyResult extends BaseResult {

    private List<OrdersBuy> data;

    public List<OrdersBuy> getData() {
        return data;
    }

    public void setData(List<OrdersBuy> data) {
        this.data = data;
    }
}
