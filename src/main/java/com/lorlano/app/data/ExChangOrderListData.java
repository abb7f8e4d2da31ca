/*
 * Despite its package, extends BaseResult like the Fetch results, adding a list of
 * ExChangsOrderData held in data.
 */
package com.lorlano.app.data;

import com.lorlano.app.bean.BaseResult;

import java.util.List;

public class ExChangOrderListData extends BaseResult {
    List<ExChangsOrderData> data;

    public List<ExChangsOrderData> getData() {

        return data;
    }

    public void setData(List<ExChangsOrderData> data) {
        this.data = data;
    }
}
