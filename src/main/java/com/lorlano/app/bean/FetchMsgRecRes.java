/*
 * Wraps an ArrayList of MsgRecData without extending BaseResult; data is null until setData is
 * called.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.MsgRecData;

import java.util.ArrayList;

public class FetchMsgRecRes {
    ArrayList<MsgRecData> data;

    public ArrayList<MsgRecData> getData() {
        return data;
    }

    public void setData(ArrayList<MsgRecData> data) {
        this.data = data;
    }
}
