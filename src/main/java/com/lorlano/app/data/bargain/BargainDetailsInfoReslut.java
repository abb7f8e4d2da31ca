/*
 * Models a bargain reply that extends no base class. It holds a time string and one DataBean with
 * ids, title, image, three prices, counts, an end time, share texts and an optional share target.
 * OpenShare is nested in the outer class rather than in DataBean. Neither bean is Serializable,
 * and all fields have getters only, so they are filled reflectively.
 */
package com.lorlano.app.data.bargain;

/**
 * Reply of a bargain (price-cut) offer; now is the server time. Kept as JSON in table "bargain".
 */
public class BargainDetailsInfoReslut {
    /**
     * Both now and endtime are unparsed Strings, so any remaining-time calculation must parse both
     * first.
     */
    private String now;
    private DataBean data;

    public String getNow() {
        return now;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /**
         * id and zpid are independent ints; nothing here links zpid to another class's ids.
         */
        private int zpid;
        private String title;
        private String imgsmall;
        /**
         * price, baseprice and originalprice are separate floats with rounding (0.1f is about
         * 0.100000001), and no ordering between them is enforced here.
         */
        private float price;
        private float baseprice;
        private float originalprice;
        /**
         * number and total default to 0 when absent.
         */
        private int number;
        private int total;
        private String endtime;
        /**
         * The name is spelled sharetile, so its getter is getSharetile.
         */
        private String sharetile;
        private String shareintro;
        private String shareurl;
        /**
         * Null when absent, so check it before calling getPath.
         */
        private OpenShare openShare;

        public int getId() {
            return id;
        }

        public int getZpid() {
            return zpid;
        }

        public String getTitle() {
            return title;
        }

        public String getImgsmall() {
            return imgsmall;
        }

        public float getPrice() {
            return price;
        }

        public float getBaseprice() {
            return baseprice;
        }

        public float getOriginalprice() {
            return originalprice;
        }

        public int getNumber() {
            return number;
        }

        public int getTotal() {
            return total;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getSharetile() {
            return sharetile;
        }

        public String getShareintro() {
            return shareintro;
        }

        public String getShareurl() {
            return shareurl;
        }

        public OpenShare getOpenShare() {
            return openShare;
        }
    }

    /**
     * Mini-program share target.
     */
    public static class OpenShare {
        /**
         * Only a path is kept here, with no originalid as in
         * BargainListData.DataBean.OpenShareBean.
         */
        private String path;

        public String getPath() {
            return path;
        }
    }
}
