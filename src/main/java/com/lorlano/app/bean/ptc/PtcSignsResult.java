package com.lorlano.app.bean.ptc;

import com.lorlano.app.bean.BaseResult;

public class PtcSignsResult extends BaseResult {

    public static class DataBean {
    }
}
