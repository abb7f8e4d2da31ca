/*
 * Reply with one wallet DataBean whose amount and rmb are Strings, kept exactly as received rather
 * than parsed to numbers.
 */
package com.lorlano.app.bean.ptc;

import com.lorlano.app.bean.BaseResult;

import java.io.Serializable;

/**
 * The user's PTC wallet: amount and its RMB value, and status.
 */
public class FectchPTCUserInfo extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Serializable while the outer reply is not, so this DataBean on its own can be passed as a
     * Serializable extra.
     */
    public static class DataBean implements Serializable {
        private String amount;
        private String rmb;
        private int status;

        public String getAmount() {
            return amount;
        }

        public String getRmb() {
            return rmb;
        }

        public int getStatus() {
            return status;
        }
    }
}
