/*
 * List reply of withdrawals, each holding a state code, a creation time kept as a raw String and a
 * float amount.
 */
package com.lorlano.app.bean.analyze;

import com.lorlano.app.bean.BaseResult;

import java.util.List;

/**
 * The shop's withdrawals; state 0 is still being processed.
 */
public class CXWalletCashInfoResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 0 is the only state given a meaning here, and a missing state also reads as 0; any other
         * value is for the caller to interpret.
         */
        private int state;
        private String created;
        private float profit;

        public int getState() {
            return state;
        }

        public String getCreated() {
            return created;
        }

        public float getProfit() {
            return profit;
        }
    }
}
