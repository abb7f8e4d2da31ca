/*
 * Holds the list of exchange products. Both the reply and its entries implement Serializable so
 * the whole object can go into an extra, which also requires the list's runtime class to be
 * serializable. Each entry carries its prices as display strings and as floats side by side.
 */
package com.lorlano.app.data.game;

import com.lorlano.app.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * The products that can be exchanged for game food; passed to the exchange screen as an extra.
 */
public class GameExchangeResult extends BaseResult implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private String imgurl;
        private String priceStr;
        private float oprice;
        /**
         * subprice is a float and subpriceStr is text, and neither is derived from the other here.
         */
        private float subprice;
        private String subpriceStr;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getPriceStr() {
            return priceStr;
        }

        public float getOprice() {
            return oprice;
        }

        public float getSubprice() {
            return subprice;
        }

        public String getSubpriceStr() {
            return subpriceStr;
        }
    }
}
