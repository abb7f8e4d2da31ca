/*
 * Wraps a list of provinces, each an int id and a String name, in the shared BaseResult reply;
 * unlike CityInfo, both the list and its rows have setters, so they can also be built or changed
 * in code.
 */
package com.lorlano.app.bean.address;

import com.lorlano.app.bean.BaseResult;
import java.util.List;

public class ProvinceInfo extends BaseResult {
    /**
     * Null until set or filled, and a null list is a different case from an empty one for callers.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String name;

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
    }
}
