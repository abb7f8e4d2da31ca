package com.lorlano.app.data;

import com.lorlano.app.bean.BaseResult;

public class StoreProductDetailsResult extends BaseResult {

    public static class DataBean {
    }
}
