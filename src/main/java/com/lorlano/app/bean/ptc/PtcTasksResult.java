/*
 * List reply of tasks with setters throughout; each task has an int id, a name, an int amount and
 * a status code.
 */
package com.lorlano.app.bean.ptc;

import com.lorlano.app.bean.BaseResult;
import java.util.List;

public class PtcTasksResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Only id can tell two tasks apart, since nothing here stops two tasks sharing a name.
         */
        private int id;
        private String name;
        /**
         * amount is a whole number, so fractional amounts can't be held; status has no values
         * defined here and reads 0 if never set.
         */
        private int amount;
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
