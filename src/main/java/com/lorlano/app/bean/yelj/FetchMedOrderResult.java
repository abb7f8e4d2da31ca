/*
 * Extends BaseResult with one MedOrderData payload from the chat contrib entity package; data is
 * null until set.
 */
package com.lorlano.app.bean.yelj;

import com.avoscloud.chat.contrib.entity.MedOrderData;
import com.lorlano.app.bean.BaseResult;

public class FetchMedOrderResult extends BaseResult {
    MedOrderData data;

    public MedOrderData getData() {
        return data;
    }

    public void setData(MedOrderData data) {
        this.data = data;
    }
}
