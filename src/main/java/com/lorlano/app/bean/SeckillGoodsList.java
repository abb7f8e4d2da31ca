/*
 * Holds the data list; its element type inherits every field and accessor of
 * SeckillGoodsReq.DataBean.ProductsBean and is therefore Serializable through that parent, though
 * this outer class is not.
 */
package com.lorlano.app.bean;

import java.util.List;

public class SeckillGoodsList {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One flash-sale product of the day's list: the same fields as a session's product. */
    public static class DataBean extends SeckillGoodsReq.DataBean.ProductsBean {
    }
}
