package com.lorlano.app.data.special;

import com.lorlano.app.bean.BaseResult;

public class SpecialNewListResult extends BaseResult {

    public static class DataBean {
    }
}
