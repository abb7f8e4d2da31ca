/*
 * Holds a province's city list as read-only rows of an int id and a String name, on top of the
 * shared BaseResult reply fields.
 */
package com.lorlano.app.bean.address;

import com.lorlano.app.bean.BaseResult;

import java.util.List;

/**
 * Reply of the cities of a province.
 */
public class CityInfo extends BaseResult {
    /**
     * Null until filled, so check it before iterating; a row's id reads 0 when it was never set.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
