/*
 * Wraps one LunBoData in data without extending BaseResult, unlike FetchLuboRes, which holds a
 * list.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.LunBoData;

public class FetchIndexCar {

    LunBoData data;


    public LunBoData getData() {
        return data;
    }

    public void setData(LunBoData data) {
        this.data = data;
    }
}
