/*
 * Holds a reply whose data is a list of entries, each carrying an avatar, a name and a float
 * price; there are no setters, so a list or field absent from the reply stays null or 0.
 */
package com.lorlano.app.data.bargain;

import com.lorlano.app.bean.BaseResult;

import java.util.List;

/**
 * The friends who cut the price of a bargain, with how much each took off.
 */
public class BargainUsersReslut extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String avatar;
        private String name;
        private float price;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public float getPrice() {
            return price;
        }
    }
}
