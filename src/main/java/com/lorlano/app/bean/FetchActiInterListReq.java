/*
 * Wraps a list of ActivityInterposeData in one data field; the list is null until setData is
 * called.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.ActivityInterposeData;

import java.util.ArrayList;

//请求活动请求响应类
public class FetchActiInterListReq {
    ArrayList<ActivityInterposeData> data;

    public ArrayList<ActivityInterposeData> getData() {
        return data;
    }

    public void setData(ArrayList<ActivityInterposeData> data) {
        this.data = data;
    }
}
