/*
 * Mutable wrapper for a list of menu entries. Each entry has a numeric id, a separate string ids,
 * a name, an icon and a list of products. Each ProductlistBean carries one product's id, type,
 * base price, four extra prices, market price, unit, pictures, two detail links, share text and
 * share link. Every setter stores its value without checks, and lists are stored and returned by
 * reference, so a caller that mutates a returned list changes the bean.
 */
package com.lorlano.app.data;

import java.util.List;

/**
 * Not Serializable, unlike GoodListData, so Java serialization of an instance throws
 * NotSerializableException.
 */
public class MallProductMenu {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        /**
         * ids is a String while id is an int. Nothing here parses ids or relates the two.
         */
        private String ids;
        private String name;
        private String icon;
        /**
         * May be null or empty. setProductlist replaces the whole list rather than merging into
         * it.
         */
        private List<ProductlistBean> productlist;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIds() {
            return ids;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public List<ProductlistBean> getProductlist() {
            return productlist;
        }

        public void setProductlist(List<ProductlistBean> productlist) {
            this.productlist = productlist;
        }

        /**
         * Most field names match GoodListData, but this class offers no conversion to it, so
         * moving data across means copying field by field.
         */
        public static class ProductlistBean {
            private int productid;
            private String product;
            private int type;
            /**
             * All six prices are independent floats with no ordering or sign enforced. For
             * example, setPrice(-1f) is stored as -1.
             */
            private float price;
            private float price1;
            private float price2;
            private float price3;
            private float price4;
            private float marketprice;
            private String unit;
            private String imgsmall;
            private String imgurl;
            /**
             * detailurl and detailurl2 are separate strings, and neither one is derived from the
             * other.
             */
            private String detailurl;
            private String detailurl2;
            private String shareintro;
            private String shareurl;

            public int getProductid() {
                return productid;
            }

            public void setProductid(int productid) {
                this.productid = productid;
            }

            public String getProduct() {
                return product;
            }

            public void setProduct(String product) {
                this.product = product;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public float getPrice() {
                return price;
            }

            public void setPrice(float price) {
                this.price = price;
            }

            public float getPrice1() {
                return price1;
            }

            public void setPrice1(float price1) {
                this.price1 = price1;
            }

            public float getPrice2() {
                return price2;
            }

            public void setPrice2(float price2) {
                this.price2 = price2;
            }

            public float getPrice3() {
                return price3;
            }

            public void setPrice3(float price3) {
                this.price3 = price3;
            }

            public float getPrice4() {
                return price4;
            }

            public void setPrice4(float price4) {
                this.price4 = price4;
            }

            public float getMarketprice() {
                return marketprice;
            }

            public void setMarketprice(float marketprice) {
                this.marketprice = marketprice;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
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

            public String getDetailurl2() {
                return detailurl2;
            }

            public void setDetailurl2(String detailurl2) {
                this.detailurl2 = detailurl2;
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
        }
    }
}
