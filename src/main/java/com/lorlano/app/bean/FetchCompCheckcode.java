/*
 * Extends BaseResult with an ArrayList of BuyServTickDto; the accessors use the concrete ArrayList
 * type, so callers must supply one.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.BuyServTickDto;

import java.util.ArrayList;

public class FetchCompCheckcode extends BaseResult {
    private ArrayList<BuyServTickDto> data;

    public ArrayList<BuyServTickDto> getData() {
        return data;
    }

    public void setData(ArrayList<BuyServTickDto> data) {
        this.data = data;
    }
}
