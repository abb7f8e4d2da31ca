/*
 * Holds a now string and one product's details in a nested DataBean: title, imgurl and detailurl
 * strings, a price, an originalprice and a total count. Nothing here relates now to the product.
 * Nothing checks that price stays at or below originalprice.
 */
package com.lorlano.app.bean;

public class SeckillDetailsReq {
    private String now;
    private DataBean data;

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Unlike the DataBean types in SeckillGoodsReq, this one is not Serializable, so it can't be
     * passed where a Serializable value is required; its fields start as null strings and zero
     * numbers.
     */
    public static class DataBean {
        private String title;
        private String imgurl;
        private String detailurl;
        private float price;
        private float originalprice;
        private int total;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
