/*
 * Wraps a list of ProductMenu in data without extending BaseResult; null until setData runs.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.ProductMenu;

import java.util.List;

public class FetchProductMenu {

    List<ProductMenu> data;

    public List<ProductMenu> getData() {
        return data;
    }

    public void setData(List<ProductMenu> data) {
        this.data = data;
    }
}
