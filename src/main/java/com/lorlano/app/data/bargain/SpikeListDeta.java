/*
 * Models the timed-sale list reply: a top-level now string beside a list of summary entries, each
 * with id, title, picture, both prices, status, and start and end times. It extends nothing, so it
 * carries only these two fields. All fields have setters, so the list and its entries can be
 * changed in place.
 */
package com.lorlano.app.data.bargain;

import java.util.List;

public class SpikeListDeta {
    /**
     * now is text like starttime and endtime, so comparing it with an entry's times means parsing
     * all three in one format and comparing the instants.
     */
    private String now;
    private List<DataBean> data;

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Shares most of its fields with SpikeDetailsInfo.DataBean, but the two are separate types, so
     * a list entry cannot be passed where a detail entry is expected.
     */
    public static class DataBean {
        private int id;
        private String title;
        private String imgindex;
        private float price;
        private float originalprice;
        private int status;
        private String starttime;
        private String endtime;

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

        public String getImgindex() {
            return imgindex;
        }

        public void setImgindex(String imgindex) {
            this.imgindex = imgindex;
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
