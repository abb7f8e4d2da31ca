/*
 * Groups a ptitle string with a list of Detail entries, each holding an int cid, a title and a
 * price string. Detail is static nested, so entries can be created without an enclosing
 * ShopServData.
 */
package com.lorlano.app.data;

import java.util.List;

public class ShopServData {
    private String ptitle;
    private List<Detail> detail;

    public String getPtitle() {
        return ptitle;
    }

    public void setPtitle(String ptitle) {
        this.ptitle = ptitle;
    }

    public List<Detail> getDetail() {
        return detail;
    }

    public void setDetail(List<Detail> detail) {
        this.detail = detail;
    }

    public static class Detail {
        private int cid;
        private String title;
        /**
         * price is a String here, unlike the float prices in ShopServSellData, so arithmetic on it
         * needs parsing first.
         */
        private String price;

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
