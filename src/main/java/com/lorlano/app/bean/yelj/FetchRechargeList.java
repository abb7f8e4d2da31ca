/*
 * Extends BaseResult with a private list of RechargeOption entries, reachable only through getData
 * and setData, null until set.
 */
package com.lorlano.app.bean.yelj;

import com.lorlano.app.bean.BaseResult;
import com.lorlano.app.bean.RechargeOption;

import java.util.List;

public class FetchRechargeList extends BaseResult {
    private List<RechargeOption> data;

    public List<RechargeOption> getData() {
        return data;
    }

    public void setData(List<RechargeOption> data) {
        this.data = data;
    }
}
