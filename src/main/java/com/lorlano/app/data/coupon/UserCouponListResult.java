/*
 * Serializable container for a list of coupon entries plus an integer state. Each DataBean is a
 * flat record of typed fields with getters and setters. No method validates or converts anything,
 * so numbers and date strings pass through exactly as they were stored.
 */
package com.lorlano.app.data.coupon;

import java.io.Serializable;
import java.util.List;

public class UserCouponListResult implements Serializable {

    /**
     * Stored as given with no range check; its meaning is left to the caller.
     */
    private int state;
    private List<DataBean> data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns the stored list reference itself, so a caller's changes to it also change this
     * object. It is null until setData is called.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, so entries can be created without an enclosing UserCouponListResult instance.
     */
    public static class DataBean {

        private int id;
        /**
         * facevalue and rate are float, while target is double, so comparing facevalue with target
         * widens the float first.
         */
        private float facevalue;
        /**
         * Both dates are kept as unparsed strings; any parsing or date comparison must be done by
         * the caller.
         */
        private String start_date;
        private String end_date;
        /**
         * Integer flags such as ischeck, isEnd and switchType default to 0 when never set.
         */
        private int ischeck;
        private int typeid;
        private double target;
        private String usetype;
        private String userrange;
        private int isEnd;
        private float rate;
        private int switchType;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public float getFacevalue() {
            return facevalue;
        }

        public void setFacevalue(float facevalue) {
            this.facevalue = facevalue;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public int getIscheck() {
            return ischeck;
        }

        public void setIscheck(int ischeck) {
            this.ischeck = ischeck;
        }

        public int getTypeid() {
            return typeid;
        }

        public void setTypeid(int typeid) {
            this.typeid = typeid;
        }

        public double getTarget() {
            return target;
        }

        public void setTarget(double target) {
            this.target = target;
        }

        public String getUsetype() {
            return usetype;
        }

        public void setUsetype(String usetype) {
            this.usetype = usetype;
        }

        public String getUserrange() {
            return userrange;
        }

        public void setUserrange(String userrange) {
            this.userrange = userrange;
        }

        public int getIsEnd() {
            return isEnd;
        }

        public void setIsEnd(int isEnd) {
            this.isEnd = isEnd;
        }

        public float getRate() {
            return rate;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }

        public int getSwitchType() {
            return switchType;
        }

        public void setSwitchType(int switchType) {
            this.switchType = switchType;
        }
    }
}
