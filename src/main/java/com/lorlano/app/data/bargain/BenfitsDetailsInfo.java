/*
 * Models one detail reply as three nested layers: DataBean holds the offer with its new and
 * original prices, ProductBean holds the product's pictures, market price and count, and
 * OpenShareBean holds the share target. Readers walk data, then getProduct, then getOpenShare, and
 * any step can return null when that part is absent, so check each level before going deeper.
 * There are only getters, so nothing here changes the object once it is built.
 */
package com.lorlano.app.data.bargain;

import com.lorlano.app.bean.BaseResult;

import java.util.List;

/**
 * One new-user offer with its product.
 */
public class BenfitsDetailsInfo extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int productid;
        private String title;
        private String imgindex;
        /**
         * newprice, originalprice and the product's marketprice are three separate floats, and
         * nothing here derives one from another, so any difference shown to the user is the
         * caller's work, e.g. 59.0 - 39.9 = 19.1 before float rounding.
         */
        private float newprice;
        private float originalprice;
        private int status;
        private String shareintro;
        private String shareurl;
        private ProductBean product;

        public int getId() {
            return id;
        }

        public int getProductid() {
            return productid;
        }

        public String getTitle() {
            return title;
        }

        public String getImgindex() {
            return imgindex;
        }

        public float getNewprice() {
            return newprice;
        }

        public float getOriginalprice() {
            return originalprice;
        }

        public int getStatus() {
            return status;
        }

        public String getShareintro() {
            return shareintro;
        }

        public String getShareurl() {
            return shareurl;
        }

        public ProductBean getProduct() {
            return product;
        }

        public static class ProductBean {
            private String product;
            private String imgsmall;
            private String imgurl;
            /**
             * imgurls is a list kept beside the single imgurl and imgsmall strings; it may be null
             * or empty, so a gallery built from it needs a fallback picture.
             */
            private List<String> imgurls;
            private String detailurl2;
            private float marketprice;
            private int count;
            private OpenShareBean openShare;

            public String getProduct() {
                return product;
            }

            public String getImgsmall() {
                return imgsmall;
            }

            public String getImgurl() {
                return imgurl;
            }

            public List<String> getImgurls() {
                return imgurls;
            }

            public String getDetailurl2() {
                return detailurl2;
            }

            public float getMarketprice() {
                return marketprice;
            }

            public int getCount() {
                return count;
            }

            public OpenShareBean getOpenShare() {
                return openShare;
            }

            /**
             * Has the same two fields as the share target in CouponUIResult but is a distinct
             * type, so a value cannot be passed from one to the other without copying.
             */
            public static class OpenShareBean {
                private String originalid;
                private String path;

                public String getOriginalid() {
                    return originalid;
                }

                public String getPath() {
                    return path;
                }
            }
        }
    }
}
