/*
 * Wraps one ShopServSellData.ShopServSellDataDetail in data without extending BaseResult, so it
 * has no BaseResult members.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.ShopServSellData;

//获取服务商家的服务类型，和该类型下的服务
public class FetchServeSellTypeResult {
    private ShopServSellData.ShopServSellDataDetail data;

    public ShopServSellData.ShopServSellDataDetail getData() {
        return data;
    }

    public void setData(ShopServSellData.ShopServSellDataDetail data) {
        this.data = data;
    }
}
