/*
 * Wraps a single int id in a DataBean; data is null until set, and an unset id reads 0.
 */
package com.lorlano.app.data.tuantable;

import com.lorlano.app.bean.BaseResult;

public class LuckDetailsReslut extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
