/*
 * Extends CXBdata with an ArrayList of GoodListData entries; because the field and setter use the
 * concrete ArrayList type, callers cannot pass another List implementation.
 */
package com.lorlano.app.data;

import com.lorlano.app.data.yelj.CXBdata;

import java.io.Serializable;
import java.util.ArrayList;

public class MallGoodsdata extends CXBdata implements Serializable {
    ArrayList<GoodListData> buyInfors;

    public ArrayList<GoodListData> getBuyInfors() {
        return buyInfors;
    }

    public void setBuyInfors(ArrayList<GoodListData> buyInfors) {
        this.buyInfors = buyInfors;
    }
}
