/*
 * Wrapper whose single field holds one DataBean with uid, name, logo, address, telephone, opening
 * time, distance and coordinates. The outer object only stores and returns that reference, so
 * getData returns null until setData is called. Nothing is converted or validated; every field is
 * kept exactly as set.
 */
package com.lorlano.app.data;

public class NearHospitalData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so a DataBean can be created and passed around without an enclosing
     * NearHospitalData instance.
     */
    public static class DataBean {
        private int uid;
        private String name;
        private String logo;
        private String address;
        private String telephone;
        private String opentime;
        /**
         * distance is a String here, unlike the double in PetShopListData, so callers must parse
         * it before any numeric sort or comparison.
         */
        private String distance;
        /**
         * Both coordinates are strings. Double.parseDouble("31.2") gives 31.2, while a non-numeric
         * value throws NumberFormatException in the caller.
         */
        private String latitude;
        private String longtitude;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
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

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getOpentime() {
            return opentime;
        }

        public void setOpentime(String opentime) {
            this.opentime = opentime;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongtitude() {
            return longtitude;
        }

        public void setLongtitude(String longtitude) {
            this.longtitude = longtitude;
        }
    }
}
