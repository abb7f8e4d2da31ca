/*
 * A reply whose payload is split across two keys: data carries the amounts as floats and
 * chonglebao carries the term end as a string. If either key is missing, its getter returns null,
 * so check for that before reading the inner values.
 */
package com.lorlano.app.bean;

/**
 * Price of a Chonglebao membership year: what to pay, the balance used, and the end of the term.
 */
public class ClbCalculteResult extends BaseResult {
    private DataBean data;
    private ChonglebaoBean chonglebao;

    public DataBean getData() {
        return data;
    }

    public ChonglebaoBean getChonglebao() {
        return chonglebao;
    }

    public static class DataBean {
        private float paycount;
        private float profit;

        public float getPaycount() {
            return paycount;
        }

        public float getProfit() {
            return profit;
        }
    }

    public static class ChonglebaoBean {
        private String ended;

        public String getEnded() {
            return ended;
        }
    }
}
