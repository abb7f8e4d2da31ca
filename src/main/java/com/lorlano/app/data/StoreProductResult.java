package com.lorlano.app.data;

import com.lorlano.app.bean.BaseResult;

public class StoreProductResult extends BaseResult {

    public static class DataBean {
    }
}
