/*
 * Holds a list of DataBean rows, each pairing an int type with a typevalue string, plus amount and
 * created, both kept as strings. The list is stored and returned by reference.
 */
package com.lorlano.app.data;

import java.util.List;

public class PTCTransactionData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * type and typevalue are set independently, and nothing here keeps the string in step with
         * the int.
         */
        private int type;
        private String typevalue;
        /**
         * amount is text, so arithmetic needs parsing, and a non-numeric value fails at that
         * point.
         */
        private String amount;
        private String created;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTypevalue() {
            return typevalue;
        }

        public void setTypevalue(String typevalue) {
            this.typevalue = typevalue;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }
    }
}
