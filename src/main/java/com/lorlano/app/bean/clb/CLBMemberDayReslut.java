/*
 * Reply for a member day with two parts side by side. data holds the day's colours, top image,
 * date and product list, and chonglebao holds the user's membership status and share image. They
 * are independent top-level fields, so either can be null while the other is set. Everything is
 * read-only except ProductsBean's setStart.
 */
package com.lorlano.app.bean.clb;

import com.lorlano.app.bean.BaseResult;

import java.util.List;

/**
 * The member day: page colours, its date, its products, and the user's Chonglebao status.
 */
public class CLBMemberDayReslut extends BaseResult {
    private DataBean data;
    /**
     * Sits beside data rather than inside it, so its status and share image are reached through
     * getChonglebao(), not through getData().
     */
    private ChonglebaoBean chonglebao;

    public DataBean getData() {
        return data;
    }

    public ChonglebaoBean getChonglebao() {
        return chonglebao;
    }

    public static class DataBean {
        private int id;
        private String bgcolor;
        private String topimg;
        private String date;
        /**
         * Null when the day carries no product list, while an empty list means the day has no
         * products.
         */
        private List<ProductsBean> products;

        public int getId() {
            return id;
        }

        public String getBgcolor() {
            return bgcolor;
        }

        public String getTopimg() {
            return topimg;
        }

        public String getDate() {
            return date;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public static class ProductsBean {
            private int id;
            private String title;
            private String imgurl;
            /**
             * price is a float; start has a setter but no getter in this class, so it can be
             * written here but not read back through it.
             */
            private float price;
            private int start;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImgurl() {
                return imgurl;
            }

            public float getPrice() {
                return price;
            }

            public void setStart(int start) {
                this.start = start;
            }
        }
    }

    public static class ChonglebaoBean {
        /**
         * Has the same fields as MemberDayDetailsResult.ChonglebaoBean, but the two are separate
         * types and can't be assigned to each other.
         */
        private int status;
        private String shareimg;

        public int getStatus() {
            return status;
        }

        public String getShareimg() {
            return shareimg;
        }
    }
}
