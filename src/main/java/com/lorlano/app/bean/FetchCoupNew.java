/*
 * Extends BaseResult with an ArrayList of CouponNewData held privately in data and returned as
 * stored.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.CouponNewData;

import java.util.ArrayList;

public class FetchCoupNew extends BaseResult {

    private ArrayList<CouponNewData> data;

    public ArrayList<CouponNewData> getData() {
        return data;
    }

    public void setData(ArrayList<CouponNewData> data) {
        this.data = data;
    }
}
