package com.lorlano.app.data.special;

import com.lorlano.app.bean.BaseResult;

public class SpecialGroupListResult extends BaseResult {

    public static class DataBean {
    }
}
