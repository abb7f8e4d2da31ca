/*
 * Extends BaseResult with a list of DataBean entries. Each entry carries ids, a title, a type,
 * number and joined counts, price and originalprice floats, image and detail paths, share text and
 * url, start, end and current time strings, a switchType int and an optional nested OpenShareBean.
 * DataBean and OpenShareBean are static nested and Serializable, so one entry can be serialized on
 * its own without the outer result. No field is checked or derived, and unset fields keep Java
 * defaults.
 */
package com.lorlano.app.data;

import com.lorlano.app.bean.BaseResult;
import java.io.Serializable;
import java.util.List;

public class StoreAddGroupResult extends BaseResult {
    /**
     * The list is stored and returned by reference, so a caller mutating it through getData
     * changes what every other holder of this result sees.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Serializable requires every non-transient field type to be serializable as well. That holds
     * here because the fields are primitives, Strings and OpenShareBean, which also implements it.
     */
    public static class DataBean implements Serializable {
        private int gpid;
        private int productid;
        private String title;
        private int type;
        /**
         * number and joined are independent ints, and nothing here keeps joined at or below
         * number.
         */
        private int number;
        private int joined;
        /**
         * price and originalprice are set independently. Any difference taken from them carries
         * float rounding: 99.0f - 79.9f yields 19.099998, not 19.1.
         */
        private float price;
        private float originalprice;
        private String imgindex;
        private String showimg;
        private String intro;
        private String detailurl;
        private String shareIntro;
        private String shareUrl;
        private String starttime;
        private String endtime;
        /**
         * starttime, endtime and currenttime are unparsed strings. Checking whether currenttime
         * lies between the other two needs parsing first, since string order matches time order
         * only for fixed-width formats.
         */
        private String currenttime;
        /**
         * switchType is a raw int, and no meaning is attached to its values here.
         */
        private int switchType;
        /**
         * openShare is null unless it has been set, so callers must check it before reading
         * originalid or path.
         */
        private OpenShareBean openShare;

        public int getGpid() {
            return gpid;
        }

        public void setGpid(int gpid) {
            this.gpid = gpid;
        }

        public int getProductid() {
            return productid;
        }

        public void setProductid(int productid) {
            this.productid = productid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getJoined() {
            return joined;
        }

        public void setJoined(int joined) {
            this.joined = joined;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public float getOriginalprice() {
            return originalprice;
        }

        public void setOriginalprice(float originalprice) {
            this.originalprice = originalprice;
        }

        public String getImgindex() {
            return imgindex;
        }

        public void setImgindex(String imgindex) {
            this.imgindex = imgindex;
        }

        public String getShowimg() {
            return showimg;
        }

        public void setShowimg(String showimg) {
            this.showimg = showimg;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getDetailurl() {
            return detailurl;
        }

        public void setDetailurl(String detailurl) {
            this.detailurl = detailurl;
        }

        public String getShareIntro() {
            return shareIntro;
        }

        public void setShareIntro(String shareIntro) {
            this.shareIntro = shareIntro;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getCurrenttime() {
            return currenttime;
        }

        public void setCurrenttime(String currenttime) {
            this.currenttime = currenttime;
        }

        public int getSwitchType() {
            return switchType;
        }

        public void setSwitchType(int switchType) {
            this.switchType = switchType;
        }

        public OpenShareBean getOpenShare() {
            return openShare;
        }

        public void setOpenShare(OpenShareBean openShare) {
            this.openShare = openShare;
        }

        /**
         * Static nested and Serializable, so it travels inside a serialized DataBean without
         * needing an outer instance.
         */
        public static class OpenShareBean implements Serializable {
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
    }
}
