/*
 * List reply of sign-in days with setters throughout; each day holds a monthday label, a
 * continuesign count, an int amountInteger and a status code.
 */
package com.lorlano.app.bean.ptc;

import com.lorlano.app.bean.BaseResult;
import java.util.List;

public class PtcSignsResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * monthday is a String label and is never parsed here, so the days keep whatever order the
         * list was given in.
         */
        private String monthday;
        /**
         * continuesign and amountInteger are ints that read 0 when never set, and status has no
         * meaning defined in this class.
         */
        private int continuesign;
        private int amountInteger;
        private int status;

        public String getMonthday() {
            return monthday;
        }

        public void setMonthday(String monthday) {
            this.monthday = monthday;
        }

        public int getContinuesign() {
            return continuesign;
        }

        public void setContinuesign(int continuesign) {
            this.continuesign = continuesign;
        }

        public int getAmountInteger() {
            return amountInteger;
        }

        public void setAmountInteger(int amountInteger) {
            this.amountInteger = amountInteger;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
