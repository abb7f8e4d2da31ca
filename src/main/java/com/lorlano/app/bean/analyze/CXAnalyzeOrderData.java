/*
 * Read-only reply that wraps one DataBean of order counts and amounts; counts are ints and amounts
 * are floats, and any figure the reply leaves out reads 0.
 */
package com.lorlano.app.bean.analyze;

import com.lorlano.app.bean.BaseResult;

/**
 * The shop's order figures: paid, refunded and finished orders with their amounts.
 */
public class CXAnalyzeOrderData extends BaseResult {
    /**
     * Null when the reply carries no data object, so check it before reading any figure.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * total and income are a count with its amount, and refundTotal/refundIncome and
         * finishedTotal/finishedIncome are the same count-and-amount pairs for refunded and
         * finished orders.
         */
        private int total;
        private float income;
        private int refundTotal;
        private float refundIncome;
        private int finishedTotal;
        private float finishedIncome;

        public int getTotal() {
            return total;
        }

        public float getIncome() {
            return income;
        }

        public int getRefundTotal() {
            return refundTotal;
        }

        public float getRefundIncome() {
            return refundIncome;
        }

        public int getFinishedTotal() {
            return finishedTotal;
        }

        public float getFinishedIncome() {
            return finishedIncome;
        }
    }
}
