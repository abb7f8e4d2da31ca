/*
 * Lists entries under data, each with a type int, its typename text, a profit amount and a created
 * time string; any other members come from BaseResult.
 */
package com.lorlano.app.bean;

import java.util.List;

public class WalletListResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int type;
        private String typename;
        /**
         * profit is a float kept as given, sign included. type and typename are stored separately,
         * so the text need not match the number.
         */
        private float profit;
        private String created;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public float getProfit() {
            return profit;
        }

        public void setProfit(float profit) {
            this.profit = profit;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }
    }
}
