/*
 * Extends BaseResult with one LogisticData kept in field result but exposed through getData and
 * setData.
 */
package com.lorlano.app.bean;

import com.lorlano.newapp.entity.logistic.LogisticData;

public class FetchLogisticResult extends BaseResult{

    LogisticData result;


    public LogisticData getData() {
        return result;
    }

    public void setData(LogisticData data) {
        this.result = data;
    }
}
