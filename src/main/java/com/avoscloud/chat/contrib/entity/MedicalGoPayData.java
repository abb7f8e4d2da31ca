/*
 * Serializable holder, with a Serializable static DataBean, so a parsed push can be stored and
 * passed between screens whole. Everything the message shows lives in data; the outer object adds
 * only its time, kept as the server's text.
 */
package com.avoscloud.chat.contrib.entity;

import java.io.Serializable;

/**
 * A MedPay / system_message push, parsed from the whole payload {type, time, data}; stored as
 * JSON in the app's ylmsg table. data.type picks the action: 0 pay or details, 1 transactions,
 * 2 evaluate, 3 and 4 wallet, 6 details.
 */
public class MedicalGoPayData implements Serializable {
    /**
     * Plain text, not parsed into a date here.
     */
    private String time;
    private DataBean data;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it serializes without a reference to an outer instance. Every field except type
     * is kept as the string given.
     */
    public static class DataBean implements Serializable {
        /**
         * Kept as the raw int; this class maps no code to an action.
         */
        private int type;
        private String bid;
        private String title;
        /**
         * Kept as text, so no number parsing or formatting happens here.
         */
        private String pay;
        private String paytitle;
        private String introtitle;
        private String intro;
        private String go;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPay() {
            return pay;
        }

        public void setPay(String pay) {
            this.pay = pay;
        }

        public String getPaytitle() {
            return paytitle;
        }

        public void setPaytitle(String paytitle) {
            this.paytitle = paytitle;
        }

        public String getIntrotitle() {
            return introtitle;
        }

        public void setIntrotitle(String introtitle) {
            this.introtitle = introtitle;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getGo() {
            return go;
        }

        public void setGo(String go) {
            this.go = go;
        }
    }
}
