/*
 * Holds the list reply for offers; each DataBean is a flat summary with id, title, index picture,
 * both prices, status and share text, and has no product layer, unlike the detail reply in
 * BenfitsDetailsInfo.
 */
package com.lorlano.app.data.bargain;

import com.lorlano.app.bean.BaseResult;

import java.util.List;

/**
 * The new-user offers; status 1 can be bought.
 */
public class BenfitsListData extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String imgindex;
        private float originalprice;
        private float newprice;
        /**
         * status defaults to 0 when the reply omits it, and 0 is not the buyable value, so a
         * missing status reads as not for sale.
         */
        private int status;
        private String shareintro;
        private String shareurl;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgindex() {
            return imgindex;
        }

        public float getOriginalprice() {
            return originalprice;
        }

        public float getNewprice() {
            return newprice;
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
    }
}
