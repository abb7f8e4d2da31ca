package com.lorlano.app.bean.ptc;

import com.lorlano.app.bean.BaseResult;

public class PtcTasksResult extends BaseResult {

    public static class DataBean {
    }
}
