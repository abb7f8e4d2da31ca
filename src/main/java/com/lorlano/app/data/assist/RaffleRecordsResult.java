package com.lorlano.app.data.assist;

import com.lorlano.app.bean.BaseResult;

public class RaffleRecordsResult extends BaseResult {

    public static class DataBean {
    }
}
