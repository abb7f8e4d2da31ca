/*
 * Two-level holder: the outer object keeps an end string next to one DataBean. That DataBean
 * carries ids, texts, image paths, four float prices and two int counts. Nothing is computed or
 * cross-checked. getData returns null until setData runs, and each nested field keeps its Java
 * default (0, 0.0f or null) until it is set.
 */
package com.lorlano.app.data;

public class PTCAuctionDetailsData {
    /**
     * end is an unparsed string, so any date or time arithmetic must parse it first.
     */
    private String end;
    private DataBean data;

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it needs no enclosing PTCAuctionDetailsData instance to exist.
     */
    public static class DataBean {
        private int id;
        private int productid;
        private String title;
        private String shareintro;
        private String detail;
        private String imgindex;
        private String imgsmall;
        /**
         * All four prices are float, which holds about seven significant digits. For example,
         * 12345.67f is stored as 12345.669921875, so repeated additions can drift away from exact
         * decimal totals.
         */
        private float price;
        private float currentprice;
        private float perprice;
        private float fixprice;
        /**
         * number and total are independent ints, and nothing here keeps one within the other.
         */
        private int number;
        private int total;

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

        public String getShareintro() {
            return shareintro;
        }

        public void setShareintro(String shareintro) {
            this.shareintro = shareintro;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getImgindex() {
            return imgindex;
        }

        public void setImgindex(String imgindex) {
            this.imgindex = imgindex;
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

        public float getCurrentprice() {
            return currentprice;
        }

        public void setCurrentprice(float currentprice) {
            this.currentprice = currentprice;
        }

        public float getPerprice() {
            return perprice;
        }

        public void setPerprice(float perprice) {
            this.perprice = perprice;
        }

        public float getFixprice() {
            return fixprice;
        }

        public void setFixprice(float fixprice) {
            this.fixprice = fixprice;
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
    }
}
