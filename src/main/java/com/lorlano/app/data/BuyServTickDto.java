/*
 * Plain holder bundling a User with String fields such as id, checktime and price and several int
 * codes, each behind a bare getter and setter. It does not implement Serializable, unlike several
 * neighbouring data classes, and it does no parsing or validation.
 */
package com.lorlano.app.data;

import com.lorlano.app.bean.User;

public class BuyServTickDto {
        User user;
        /**
         * price is kept as text, so any arithmetic needs the caller to parse it first; id is a
         * String as well.
         */
        String id, checktime, sersellname, serselltype, price;
        /**
         * serselltypeId sits beside the String serselltype, and the setters never keep the two in
         * step, so callers must set both.
         */
        int serselltypeId, usestate, uid, companypay;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getUsestate() {
            return usestate;
        }

        public void setUsestate(int usestate) {
            this.usestate = usestate;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getSerselltypeId() {
            return serselltypeId;
        }

        public void setSerselltypeId(int serselltypeId) {
            this.serselltypeId = serselltypeId;
        }

        public String getSersellname() {
            return sersellname;
        }

        public void setSersellname(String sersellname) {
            this.sersellname = sersellname;
        }

        public String getSerselltype() {
            return serselltype;
        }

        public void setSerselltype(String serselltype) {
            this.serselltype = serselltype;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public int getCompanypay() {
            return companypay;
        }

        public void setCompanypay(int companypay) {
            this.companypay = companypay;
        }

        public String getChecktime() {
            return checktime;
        }

        public void setChecktime(String checktime) {
            this.checktime = checktime;
        }
}
