/*
 * Extends BaseResult with a list of IMBean messages from the chat contrib entity package, stored
 * and returned as the same reference.
 */
package com.lorlano.app.bean.yelj;

import com.avoscloud.chat.contrib.entity.IMBean;
import com.lorlano.app.bean.BaseResult;

import java.util.List;

public class FetchMsgNewResult extends BaseResult {
    List<IMBean> data;

    public List<IMBean> getData() {
        return data;
    }

    public void setData(List<IMBean> data) {
        this.data = data;
    }
}
