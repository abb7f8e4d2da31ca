/*
 * Holds a list of DataBean entries, each with an int type, a typeName string, a float profit, an
 * int status and a created string. The list is kept by reference and is null until set.
 */
package com.lorlano.app.data;

import java.util.List;

public class PetLokBaoData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * type and typeName are set separately, and nothing keeps the name matching the int.
         */
        private int type;
        private String typeName;
        /**
         * profit is a float with about seven significant digits, so decimal amounts such as 0.1
         * are stored only approximately.
         */
        private float profit;
        private int status;
        private String created;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public float getProfit() {
            return profit;
        }

        public void setProfit(float profit) {
            this.profit = profit;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }
    }
}
