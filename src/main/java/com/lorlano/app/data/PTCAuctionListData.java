/*
 * Pairs a now string with a list of DataBean entries. Each entry carries an id, a title, two image
 * paths, price and currentprice floats, a number and a status. The list is stored and returned
 * without copying, so edits made through getData change this object's contents. A list that is
 * never set reads as null rather than empty, so callers must check before iterating.
 */
package com.lorlano.app.data;

import java.util.List;

public class PTCAuctionListData {
    /**
     * now is an unparsed string, so comparing it with other times requires parsing it first.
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

    public static class DataBean {
        private int id;
        private String title;
        private String imgsmall;
        private String imgindex;
        /**
         * price and currentprice are separate floats, and nothing here updates one from the other.
         */
        private float price;
        private float currentprice;
        private int number;
        private int status;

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

        public String getImgsmall() {
            return imgsmall;
        }

        public void setImgsmall(String imgsmall) {
            this.imgsmall = imgsmall;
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

        public float getCurrentprice() {
            return currentprice;
        }

        public void setCurrentprice(float currentprice) {
            this.currentprice = currentprice;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
