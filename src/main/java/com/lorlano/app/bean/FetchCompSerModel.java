/*
 * Extends BaseResult with a list of ServerSellType, the type nested inside
 * ShopServSellData.ShopServSellDataDetail, stored in data and returned as stored.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.ShopServSellData;

import java.util.List;

public class FetchCompSerModel extends BaseResult {

    List<ShopServSellData.ShopServSellDataDetail.ServerSellType> data;

    public List<ShopServSellData.ShopServSellDataDetail.ServerSellType> getData() {
        return data;
    }

    public void setData(List<ShopServSellData.ShopServSellDataDetail.ServerSellType> data) {
        this.data = data;
    }
}
