package com.lorlano.app.data;

import com.lorlano.app.bean.BaseResult;

public class StoreAddGroupResult extends BaseResult {

    public static class DataBean {
    }
}
