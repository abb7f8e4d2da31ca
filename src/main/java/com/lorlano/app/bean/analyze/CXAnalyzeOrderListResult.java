/*
 * Extends BaseResult with a list of CXAnalyzeOrderListData rows; data is null until setData runs.
 */
package com.lorlano.app.bean.analyze;

import com.lorlano.app.bean.BaseResult;

import java.util.List;

public class CXAnalyzeOrderListResult extends BaseResult {
    private List<CXAnalyzeOrderListData> data;

    public List<CXAnalyzeOrderListData> getData() {
        return data;
    }

    public void setData(List<CXAnalyzeOrderListData> data) {
        this.data = data;
    }
}
