/*
 * Serializable two-level record: an outer state code plus a nested DataBean holding order details
 * such as amounts, counts, type codes, an AddressBean and a loosely typed buyInfors list.
 * Everything is a plain getter or setter and no value is derived from another, so callers must
 * keep related fields such as payprice, paycount and oldpay consistent themselves.
 */
package com.lorlano.app.data;

import java.io.Serializable;
import java.util.List;

public class MedicalDetailsData implements Serializable {
    /**
     * Separate from DataBean's own state; both default to 0, and neither is copied into the other.
     */
    private int state;
    private DataBean data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a MedicalDetailsData instance; it has to stay
     * Serializable because the outer class holds it in a field and serializing the outer object
     * serializes it too.
     */
    public static class DataBean implements Serializable {
        private String buyid;
        private AddressBean address;
        private int state;
        /**
         * Amounts here are double, unlike the float fields in CXAnalyzeOrderListData, so about
         * fifteen significant digits, yet 0.1 + 0.2 still yields 0.30000000000000004.
         */
        private double payprice;
        private String buytime;
        private int creatUser;
        private double paycount;
        private double oldpay;
        private int ordertype;
        private int isCoupon;

        /**
         * gbuystate is separate from state above; both are plain ints, and no allowed range is
         * checked here.
         */
        private int gbuystate;
        /**
         * leftNumber and totalNumber are set separately, and nothing checks that leftNumber stays
         * between 0 and totalNumber.
         */
        private int leftNumber;
        private int totalNumber;

        /**
         * payment and profit are independent of paycount and payprice; no getter computes one from
         * the others.
         */
        private double payment;
        private double profit;

        private String companyName;
        private String paytype;

        /**
         * Typed List<?>, so reads yield Object and callers must cast each element, and only null
         * can be added through getBuyInfors, while setBuyInfors accepts a list of any element
         * type. Serializing needs every element to be Serializable, or writeObject throws
         * NotSerializableException.
         */
        private List<?> buyInfors;

        public double getPayment() {
            return payment;
        }

        public void setPayment(double payment) {
            this.payment = payment;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public String getBuyid() {
            return buyid;
        }

        public void setBuyid(String buyid) {
            this.buyid = buyid;
        }

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getBuytime() {
            return buytime;
        }

        public void setBuytime(String buytime) {
            this.buytime = buytime;
        }

        public double getPaycount() {
            return paycount;
        }

        public void setPaycount(double paycount) {
            this.paycount = paycount;
        }

        public double getPayprice() {
            return payprice;
        }

        public void setPayprice(double payprice) {
            this.payprice = payprice;
        }

        public double getProfit() {
            return profit;
        }

        public void setProfit(double profit) {
            this.profit = profit;
        }

        public double getOldpay() {
            return oldpay;
        }

        public void setOldpay(double oldpay) {
            this.oldpay = oldpay;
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

        public int getLeftNumber() {
            return leftNumber;
        }

        public void setLeftNumber(int leftNumber) {
            this.leftNumber = leftNumber;
        }

        public int getTotalNumber() {
            return totalNumber;
        }

        public void setTotalNumber(int totalNumber) {
            this.totalNumber = totalNumber;
        }

        public int getCreatUser() {
            return creatUser;
        }

        public void setCreatUser(int creatUser) {
            this.creatUser = creatUser;
        }

        public int getIsCoupon() {
            return isCoupon;
        }

        public void setIsCoupon(int isCoupon) {
            this.isCoupon = isCoupon;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public List<?> getBuyInfors() {
            return buyInfors;
        }

        public void setBuyInfors(List<?> buyInfors) {
            this.buyInfors = buyInfors;
        }

        /**
         * Static nested, so it can be built without a DataBean; like DataBean it is
         * Serializable.
         */
        public static class AddressBean implements Serializable {

            /**
             * Defaults to 0 when no address id was ever set.
             */
            private int addrid;
            private String name;
            private String telephone;

            public int getAddrid() {
                return addrid;
            }

            public void setAddrid(int addrid) {
                this.addrid = addrid;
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
        }
    }
}
