/*
 * Holds a list of DataBean records, each with a name, an avatar string, a float price and a
 * created string. The list is kept by reference and is null until setData runs.
 */
package com.lorlano.app.data;

import java.util.List;

public class PTCRecortListData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private String avatar;
        /**
         * price is a float and can be used in arithmetic directly, while created is an unparsed
         * string that must be parsed before any time ordering.
         */
        private float price;
        private String created;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }
    }
}
