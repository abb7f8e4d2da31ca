/*
 * Parses a list of nearby places, each with an id, name, logo, address and distance. The entry
 * class is Serializable and fully settable, so an entry can be passed on or edited after parsing.
 */
package com.lorlano.app.bean;

import java.io.Serializable;
import java.util.List;

public class NearHospitalsResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * This has the same fields as FetchNearbyHospitalResult.DataBean minus rebates, but it is a
     * distinct class, so changing one does not change the other.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private String logo;
        private String address;
        /**
         * This is a String, so sorting by distance requires parsing it first.
         */
        private String distancekm;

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
    }
}
