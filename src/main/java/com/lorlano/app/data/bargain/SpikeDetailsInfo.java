/*
 * Holds the detail reply for one timed sale: identity, title and pictures, share text, current and
 * original price, two counts, a status, and a start and end time as text. Every field has a getter
 * and a setter, so the object is mutable and a caller can update a field such as status locally
 * without fetching a new reply. data may be null, so check getData before reading.
 */
package com.lorlano.app.data.bargain;

import com.lorlano.app.bean.BaseResult;
import java.util.List;

public class SpikeDetailsInfo extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private int productid;
        private String title;
        private String imgindex;
        /**
         * imgurls comes in addition to the single imgindex picture and may be null or empty when
         * absent.
         */
        private List<String> imgurls;
        private String detailurl;
        private String shareintro;
        private String shareurl;
        /**
         * price and originalprice are floats with about seven significant digits, so a value like
         * 19.9 is held only approximately; round to two places for display.
         */
        private float price;
        private float originalprice;
        /**
         * number and total are ints, so any ratio of them needs float math, e.g. 3 / 10 is 0 in
         * int arithmetic but 3f / 10 is 0.3.
         */
        private int number;
        private int total;
        private int status;
        /**
         * starttime and endtime are strings, so ordering them or counting down needs parsing into
         * a time first; comparing them as text works only if both use the same fixed-width format.
         */
        private String starttime;
        private String endtime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getImgindex() {
            return imgindex;
        }

        public void setImgindex(String imgindex) {
            this.imgindex = imgindex;
        }

        public List<String> getImgurls() {
            return imgurls;
        }

        public void setImgurls(List<String> imgurls) {
            this.imgurls = imgurls;
        }

        public String getDetailurl() {
            return detailurl;
        }

        public void setDetailurl(String detailurl) {
            this.detailurl = detailurl;
        }

        public String getShareintro() {
            return shareintro;
        }

        public void setShareintro(String shareintro) {
            this.shareintro = shareintro;
        }

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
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

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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
    }
}
