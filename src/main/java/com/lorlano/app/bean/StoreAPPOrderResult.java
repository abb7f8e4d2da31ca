/*
 * Carries a list of order rows. Each row holds a buyid string, a uid, a name and a telephone, a
 * buytime string, a payment amount and three status values: ordertype, gbuystate and statename.
 * Any other members are inherited from BaseResult.
 */
package com.lorlano.app.bean;

import java.util.List;

public class StoreAPPOrderResult extends BaseResult {
    /**
     * getData returns the stored list, not a copy, and is null until setData runs; an empty list
     * and a null one are different cases for callers.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String buyid;
        private int uid;
        private String name;
        private String telephone;
        private String buytime;
        private float payment;
        private int ordertype;
        /**
         * gbuystate and statename are stored separately, and nothing here keeps the statename text
         * in line with the number or with ordertype.
         */
        private int gbuystate;
        private String statename;

        public String getBuyid() {
            return buyid;
        }

        public void setBuyid(String buyid) {
            this.buyid = buyid;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getBuytime() {
            return buytime;
        }

        public void setBuytime(String buytime) {
            this.buytime = buytime;
        }

        public float getPayment() {
            return payment;
        }

        public void setPayment(float payment) {
            this.payment = payment;
        }

        public int getOrdertype() {
            return ordertype;
        }

        public void setOrdertype(int ordertype) {
            this.ordertype = ordertype;
        }

        public int getGbuystate() {
            return gbuystate;
        }

        public void setGbuystate(int gbuystate) {
            this.gbuystate = gbuystate;
        }

        public String getStatename() {
            return statename;
        }

        public void setStatename(String statename) {
            this.statename = statename;
        }
    }
}
