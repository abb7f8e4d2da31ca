/*
 * Holds one exchange product reply in two layers: DataBean carries the amount still lacking as
 * both a float and a ready-made string, and ProductBean carries pictures, prices, a stock total,
 * share text, detail and content blocks. The content blocks reuse the group reply's ContentsBean
 * type, so changes to that type reach this reply too. Only getters exist, so nothing here changes
 * the object once it is built.
 */
package com.lorlano.app.data.game;

import com.lorlano.app.bean.BaseResult;
import com.lorlano.app.bean.GroupInfoResult;

import java.util.List;

/**
 * One exchange product with its details; subprice is what the user still lacks.
 */
public class GameExChangDeResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private float subprice;
        /**
         * Nothing here keeps subpriceStr in step with subprice; the string is whatever the reply
         * held.
         */
        private String subpriceStr;
        private ProductBean product;

        public float getSubprice() {
            return subprice;
        }

        public String getSubpriceStr() {
            return subpriceStr;
        }

        public ProductBean getProduct() {
            return product;
        }

        public static class ProductBean {
            private int productid;
            private String title;
            private String imgurl;
            private List<String> imgurls;
            /**
             * price and oprice are separate floats, so a difference such as 99.0 - 79.0 = 20.0
             * must be computed by the caller.
             */
            private float price;
            private float oprice;
            private int total;
            private String shareintro;
            private String detail;
            private List<GroupInfoResult.DataBean.ContentsBean> contents;

            public int getProductid() {
                return productid;
            }

            public String getTitle() {
                return title;
            }

            public String getImgurl() {
                return imgurl;
            }

            public List<String> getImgurls() {
                return imgurls;
            }

            public float getPrice() {
                return price;
            }

            public float getOprice() {
                return oprice;
            }

            public int getTotal() {
                return total;
            }

            public String getShareintro() {
                return shareintro;
            }

            public String getDetail() {
                return detail;
            }

            public List<GroupInfoResult.DataBean.ContentsBean> getContents() {
                return contents;
            }
        }
    }
}
