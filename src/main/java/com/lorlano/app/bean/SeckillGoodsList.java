package com.lorlano.app.bean;

import java.util.List;

public class SeckillGoodsList {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int productid;
        private int mpid;
        private int miaoshaid;
        private String title;
        private String imgsmall;
        private String imgurl;
        private String detailurl;
        private float price;
        private float originalprice;
        private int number;
        private int total;
        private int status;

        public int getProductid() {
            return productid;
        }

        public void setProductid(int productid) {
            this.productid = productid;
        }

        public int getMpid() {
            return mpid;
        }

        public void setMpid(int mpid) {
            this.mpid = mpid;
        }

        public int getMiaoshaid() {
            return miaoshaid;
        }

        public void setMiaoshaid(int miaoshaid) {
            this.miaoshaid = miaoshaid;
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

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getDetailurl() {
            return detailurl;
        }

        public void setDetailurl(String detailurl) {
            this.detailurl = detailurl;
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
    }
}
