/*
 * Wraps a list of ShopServData; data stays null until setData stores the given list reference,
 * without copying it.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.ShopServData;

import java.util.List;

public class FetchShopServeResult {

    private List<ShopServData> data;

    public List<ShopServData> getData() {
        return data;
    }

    public void setData(List<ShopServData> data) {
        this.data = data;
    }
}
