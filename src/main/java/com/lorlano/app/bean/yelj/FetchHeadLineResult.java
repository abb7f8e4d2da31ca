/*
 * Extends BaseResult with a list of HeadlineInfo entries; getData hands back the same reference
 * setData stored, or null before any set.
 */
package com.lorlano.app.bean.yelj;

import com.lorlano.app.bean.BaseResult;
import com.lorlano.app.data.HeadlineInfo;

import java.util.List;

public class FetchHeadLineResult extends BaseResult {
    List<HeadlineInfo> data;

    public List<HeadlineInfo> getData() {
        return data;
    }

    public void setData(List<HeadlineInfo> data) {
        this.data = data;
    }
}
