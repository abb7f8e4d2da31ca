/*
 * Parses a list of stores, each with a name, logo, address and distance, and under each store a
 * list of its rebate products with a price and a rebate. The nested shape must match the JSON keys
 * exactly, because the fields are filled by name and have no setters.
 */
package com.lorlano.app.bean;

import java.util.List;

/**
 * Nearby stores with their rebate products.
 */
public class FetchNearbyHospitalResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String logo;
        private String address;
        /**
         * This is kept as a String, so the distance is shown as delivered and must be parsed
         * before any sorting or comparison.
         */
        private String distancekm;
        private List<RebatesBean> rebates;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getAddress() {
            return address;
        }

        public String getDistancekm() {
            return distancekm;
        }

        public List<RebatesBean> getRebates() {
            return rebates;
        }

        public static class RebatesBean {
            private int id;
            private String imgindex;
            private float price;
            private float rebate;

            public int getId() {
                return id;
            }

            public String getImgindex() {
                return imgindex;
            }

            public float getPrice() {
                return price;
            }

            public float getRebate() {
                return rebate;
            }
        }
    }
}
