/*
 * Detail reply for one member-day product, with setters on every level. data nests a MemberDayBean
 * that carries only the date and a ProductBean with the product's prices, counts, images, detail
 * text and share intro. chonglebao sits beside data with the user's status and share image. Every
 * nested object is null until set or filled, so reading a price means checking data and then
 * getProduct() first.
 */
package com.lorlano.app.bean.clb;

import com.lorlano.app.bean.BaseResult;
import java.util.List;

public class MemberDayDetailsResult extends BaseResult {
    /**
     * getData().getProduct().getPrice() throws a NullPointerException if either step on the way is
     * null.
     */
    private DataBean data;
    /**
     * Independent of data, so it can be present while data is null and the other way round.
     */
    private ChonglebaoBean chonglebao;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public ChonglebaoBean getChonglebao() {
        return chonglebao;
    }

    public void setChonglebao(ChonglebaoBean chonglebao) {
        this.chonglebao = chonglebao;
    }

    public static class DataBean {
        /**
         * Kept apart from ProductBean's productid; nothing here ties the two ids together.
         */
        private int id;
        private MemberDayBean memberDay;
        private ProductBean product;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public MemberDayBean getMemberDay() {
            return memberDay;
        }

        public void setMemberDay(MemberDayBean memberDay) {
            this.memberDay = memberDay;
        }

        public ProductBean getProduct() {
            return product;
        }

        public void setProduct(ProductBean product) {
            this.product = product;
        }

        public static class MemberDayBean {
            /**
             * Stays a raw String; nothing here parses or checks its format.
             */
            private String date;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }
        }

        public static class ProductBean {
            /**
             * productid and the counts are ints and read 0 when never set, while images and text
             * are Strings that read null.
             */
            private int productid;
            private String title;
            /**
             * Six float prices sit side by side with no rule between them here, so which one to
             * show, and whether any is lower than another, is left to the caller.
             */
            private float price;
            private float oprice;
            private float marketprice;
            private float memberprice;
            private float subprice;
            private float cprice;
            /**
             * total and count are two separate int counts, and nothing here keeps count within
             * total.
             */
            private int total;
            private int count;
            private String imgurl;
            /**
             * imgurl is one image and imgurls a list; setImgurls keeps the list passed in, so
             * later changes to it also change what getImgurls returns.
             */
            private List<String> imgurls;
            private String detail;
            private String shareintro;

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

            public float getPrice() {
                return price;
            }

            public void setPrice(float price) {
                this.price = price;
            }

            public float getOprice() {
                return oprice;
            }

            public void setOprice(float oprice) {
                this.oprice = oprice;
            }

            public float getMarketprice() {
                return marketprice;
            }

            public void setMarketprice(float marketprice) {
                this.marketprice = marketprice;
            }

            public float getMemberprice() {
                return memberprice;
            }

            public void setMemberprice(float memberprice) {
                this.memberprice = memberprice;
            }

            public float getSubprice() {
                return subprice;
            }

            public void setSubprice(float subprice) {
                this.subprice = subprice;
            }

            public float getCprice() {
                return cprice;
            }

            public void setCprice(float cprice) {
                this.cprice = cprice;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }

            public List<String> getImgurls() {
                return imgurls;
            }

            public void setImgurls(List<String> imgurls) {
                this.imgurls = imgurls;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public String getShareintro() {
                return shareintro;
            }

            public void setShareintro(String shareintro) {
                this.shareintro = shareintro;
            }
        }
    }

    public static class ChonglebaoBean {
        /**
         * Mirrors CLBMemberDayReslut.ChonglebaoBean but adds setters; the two types are separate
         * and not interchangeable.
         */
        private int status;
        private String shareimg;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getShareimg() {
            return shareimg;
        }

        public void setShareimg(String shareimg) {
            this.shareimg = shareimg;
        }
    }
}
