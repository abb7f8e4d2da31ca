/*
 * Holds a single place record: name, telephone, address, coordinates, share QR and URL, opening
 * time, an OpenShareBean and a list of banner images, all as strings. Every field has a getter and
 * setter with no checks, so values leave exactly as they arrived.
 */
package com.lorlano.app.data.special;

import com.lorlano.app.bean.BaseResult;
import java.util.List;

public class SpHospitalInfoResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private String telephone;
        private String address;
        /**
         * latitude and longtitude are strings, so map or distance code must parse them first, and
         * a null or non-numeric value makes Double.parseDouble throw.
         */
        private String latitude;
        private String longtitude;
        /**
         * shareqr and shareurl are independent strings; nothing here builds one from the other.
         */
        private String shareqr;
        private String shareurl;
        /**
         * opentime is a string kept as received; nothing here parses it into times.
         */
        private String opentime;
        /**
         * openShare may be null when absent; it holds the same two strings as CXPrizeListResult's
         * OpenShareBean but is a separate class that is not Serializable.
         */
        private OpenShareBean openShare;
        /**
         * banners keeps the received order and may be null or empty, so code showing them must
         * handle both.
         */
        private List<BannersBean> banners;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getShareqr() {
            return shareqr;
        }

        public void setShareqr(String shareqr) {
            this.shareqr = shareqr;
        }

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }

        public String getOpentime() {
            return opentime;
        }

        public void setOpentime(String opentime) {
            this.opentime = opentime;
        }

        public OpenShareBean getOpenShare() {
            return openShare;
        }

        public void setOpenShare(OpenShareBean openShare) {
            this.openShare = openShare;
        }

        public List<BannersBean> getBanners() {
            return banners;
        }

        public void setBanners(List<BannersBean> banners) {
            this.banners = banners;
        }

        public static class OpenShareBean {
            private String originalid;
            private String path;

            public String getOriginalid() {
                return originalid;
            }

            public void setOriginalid(String originalid) {
                this.originalid = originalid;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }
        }

        /**
         * One banner, reduced to its image URL string.
         */
        public static class BannersBean {
            private String imgurl;

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }
        }
    }
}
