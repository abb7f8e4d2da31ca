/*
 * Wraps a single ActivityInterposeData in data, which stays null until setData assigns it.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.ActivityInterposeData;

//请求活动请求响应类
public class FetchActiInterReq {
    ActivityInterposeData data;

    public ActivityInterposeData getData() {
        return data;
    }

    public void setData(ActivityInterposeData data) {
        this.data = data;
    }
}
