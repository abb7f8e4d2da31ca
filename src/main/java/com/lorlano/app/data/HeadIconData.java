/*
 * Extends BaseResult with a data field whose DataBean holds seven pictures, one per list page.
 * Each picture is an ImgBean carrying a single image address. Every getter returns its field
 * as-is, and nothing is assigned inside these classes.
 */
package com.lorlano.app.data;

import com.lorlano.app.bean.BaseResult;

/**
 * Head pictures of the list pages, one per page.
 */
public class HeadIconData extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Reading one picture address takes three steps: getData, then the page getter, then
     * getImgurl. Any of these can yield null, so each link in the chain needs a check.
     */
    public static class DataBean {
        private ImgBean groupIndex;
        private ImgBean rebateNewTop;
        private ImgBean rebateIndex;
        private ImgBean companyNearTop;
        private ImgBean raffleIndex;
        private ImgBean kanIndex;
        private ImgBean shopIndex;

        public ImgBean getGroupIndex() {
            return groupIndex;
        }

        public ImgBean getRebateNewTop() {
            return rebateNewTop;
        }

        public ImgBean getRebateIndex() {
            return rebateIndex;
        }

        public ImgBean getCompanyNearTop() {
            return companyNearTop;
        }

        public ImgBean getRaffleIndex() {
            return raffleIndex;
        }

        public ImgBean getKanIndex() {
            return kanIndex;
        }

        public ImgBean getShopIndex() {
            return shopIndex;
        }

        /**
         * Wraps one image address string with nothing else. An absent picture shows up as a null
         * ImgBean or a null imgurl.
         */
        public static class ImgBean {
            private String imgurl;

            public String getImgurl() {
                return imgurl;
            }
        }
    }
}
