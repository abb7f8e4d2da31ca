/*
 * Extends BaseResult with a list of SeckillGoodsReq in data; setData keeps the caller's list
 * reference.
 */
package com.lorlano.app.bean;

import java.util.List;

public class SeckillListGoods extends BaseResult {
    private List<SeckillGoodsReq> data;

    public List<SeckillGoodsReq> getData() {
        return data;
    }

    public void setData(List<SeckillGoodsReq> data) {
        this.data = data;
    }
}
