package com.lorlano.app.data.special;

import com.lorlano.app.bean.BaseResult;

public class SpecialCategoriesResult extends BaseResult {

    public static class DataBean {
    }
}
