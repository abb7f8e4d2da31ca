/*
 * Holds a list of DataBean entries, each with a product id, title, small image path, float price,
 * int status and creation string. getData returns the stored list itself, so changes a caller
 * makes to it are seen by every other holder of this object. The list is null until setData is
 * called.
 */
package com.lorlano.app.data;

import java.util.List;

public class PTCAuctionJoinData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int ptcproductId;
        private String title;
        private String imgsmall;
        private float price;
        /**
         * status is a raw int with no meaning attached here; callers decide what each value stands
         * for.
         */
        private int status;
        /**
         * created stays a string, and nothing here parses it or orders entries by it.
         */
        private String created;

        public int getPtcproductId() {
            return ptcproductId;
        }

        public void setPtcproductId(int ptcproductId) {
            this.ptcproductId = ptcproductId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgsmall() {
            return imgsmall;
        }

        public void setImgsmall(String imgsmall) {
            this.imgsmall = imgsmall;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }
    }
}
