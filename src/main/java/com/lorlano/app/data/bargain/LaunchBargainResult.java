package com.lorlano.app.data.bargain;

import com.lorlano.app.bean.BaseResult;

public class LaunchBargainResult extends BaseResult {

    public static class DataBean {
    }
}
