/*
 * Read-only reply holding one DataBean that combines four float balances, the bank card fields
 * that BankInfo also carries, and lastcheck as a raw String; nothing here parses lastcheck or
 * relates the balances to one another.
 */
package com.lorlano.app.bean.analyze;

import com.lorlano.app.bean.BaseResult;

/**
 * The shop's cash account: balances, the bank card on file and the last settlement time.
 */
public class CXCashInfoData extends BaseResult {
    /**
     * Null when the reply has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Amounts are floats, so adding them can build up rounding error, e.g. 0.1f + 0.2f is not
         * exactly 0.3f.
         */
        private float profit;
        private float tuikeProfit;
        private float taxProfit;
        private float checkProfit;
        /**
         * name, bank, branch and number match BankInfo's fields one for one, so a caller can copy
         * them across with BankInfo's setters.
         */
        private String name;
        private String bank;
        private String branch;
        private String number;
        private String lastcheck;

        public float getProfit() {
            return profit;
        }

        public float getTuikeProfit() {
            return tuikeProfit;
        }

        public float getTaxProfit() {
            return taxProfit;
        }

        public float getCheckProfit() {
            return checkProfit;
        }

        public String getName() {
            return name;
        }

        public String getBank() {
            return bank;
        }

        public String getBranch() {
            return branch;
        }

        public String getNumber() {
            return number;
        }

        public String getLastcheck() {
            return lastcheck;
        }
    }
}
