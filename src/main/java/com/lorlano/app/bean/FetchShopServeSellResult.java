/*
 * Wraps a ShopServSellData list; data is null until setData stores the caller's own list rather
 * than a copy.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.ShopServSellData;

import java.util.List;

public class FetchShopServeSellResult {

    private List<ShopServSellData> data;

    public List<ShopServSellData> getData() {
        return data;
    }

    public void setData(List<ShopServSellData> data) {
        this.data = data;
    }
}
