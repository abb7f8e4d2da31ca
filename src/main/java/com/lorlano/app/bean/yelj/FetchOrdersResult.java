/*
 * Extends BaseResult with a list of CxMedOrdData orders; data is null rather than empty when
 * nothing has been set.
 */
package com.lorlano.app.bean.yelj;

import com.lorlano.app.bean.BaseResult;
import com.lorlano.app.bean.CxMedOrdData;

import java.util.List;

public class FetchOrdersResult extends BaseResult {
    List<CxMedOrdData> data;

    public List<CxMedOrdData> getData() {
        return data;
    }

    public void setData(List<CxMedOrdData> data) {
        this.data = data;
    }
}
