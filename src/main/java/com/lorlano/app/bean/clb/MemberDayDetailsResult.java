package com.lorlano.app.bean.clb;

import com.lorlano.app.bean.BaseResult;

public class MemberDayDetailsResult extends BaseResult {

    public static class DataBean {

        public static class ProductBean {
        }
    }
}
