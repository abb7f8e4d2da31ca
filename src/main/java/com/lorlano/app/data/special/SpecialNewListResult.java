/*
 * Lists entries, each with contact details, a distance string, a more flag and a nested list of
 * group-buy products. Data is nested one way: a list of DataBean, each holding its own list of
 * GroupBuyProductsBean, all with setters and no checks.
 */
package com.lorlano.app.data.special;

import com.lorlano.app.bean.BaseResult;
import java.util.List;

public class SpecialNewListResult extends BaseResult {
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
        private String logo;
        private String telephone;
        private String address;
        /**
         * distancekm is a string, so sorting by distance needs parsing; compared as text, "10"
         * sorts before "9".
         */
        private String distancekm;
        /**
         * more is a plain flag read through isMore; it reads false when unset, and nothing here
         * ties it to the length of groupBuyProducts.
         */
        private boolean more;
        /**
         * groupBuyProducts may be null or empty, so check before iterating.
         */
        private List<GroupBuyProductsBean> groupBuyProducts;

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

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDistancekm() {
            return distancekm;
        }

        public void setDistancekm(String distancekm) {
            this.distancekm = distancekm;
        }

        public boolean isMore() {
            return more;
        }

        public void setMore(boolean more) {
            this.more = more;
        }

        public List<GroupBuyProductsBean> getGroupBuyProducts() {
            return groupBuyProducts;
        }

        public void setGroupBuyProducts(List<GroupBuyProductsBean> groupBuyProducts) {
            this.groupBuyProducts = groupBuyProducts;
        }

        /**
         * Same fields as SpecialGroupListResult.DataBean except id and originalPrice in place of
         * gpid and originalprice, and no image string.
         */
        public static class GroupBuyProductsBean {
            private int id;
            private String title;
            /**
             * price and originalPrice are floats, so display code should round them, for example
             * with String.format("%.2f", price).
             */
            private float price;
            private float originalPrice;
            private int total;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public float getPrice() {
                return price;
            }

            public void setPrice(float price) {
                this.price = price;
            }

            public float getOriginalPrice() {
                return originalPrice;
            }

            public void setOriginalPrice(float originalPrice) {
                this.originalPrice = originalPrice;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }
        }
    }
}
