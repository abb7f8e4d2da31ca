/*
 * A serializable order record that nests its shop, address, line items, groups and tickets, so a
 * whole order can be passed between screens in one extra. Every nested type must be serializable
 * too, because a non-serializable value anywhere in the graph makes writing the order fail. Most
 * fields are read-only after parsing; only state and currenttime can be changed in place.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.GoodListData;
import com.lorlano.app.data.yelj.GroupPurchase;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One order (service, shop, group-buy, seckill ...) as listed by the order screens.
 */
public class Chongxinbuy implements Serializable {
    private String buyid;
    /**
     * ordertype, state, gbuystate, shiptype and commentstate are bare int codes; nothing here
     * resolves their meaning, so each screen does its own comparisons.
     */
    private int ordertype;
    private int state;
    private int gbuystate;
    private int shiptype;
    private int commentstate;
    /**
     * Money amounts are floats, so totals built by adding many of them can drift in the last
     * digits.
     */
    private float paycount;
    private float payment;
    private float rebate;
    private String buytime;
    private String title;
    private String shareIntro;
    private String shareurl;
    private String gdurl;
    private String code;
    private int isCoupon;
    private int couponid;
    private int totalNumber;
    private int leftNumber;
    private int creatUser;
    private String currenttime;
    private String endtime;
    private String express;
    private String oddNumbers;
    private String companyName;
    // The shop of the order; same shape as a product's companyDto.
    private GoodListData.CompanyDto company;
    private Address address;
    /**
     * buyInfors reuses the product bean for each line item, so the same getters as in the product
     * lists apply.
     */
    private ArrayList<GoodListData> buyInfors;
    private List<GroupPurchase> groups;
    /**
     * buystds feeds the service ticket list, which numbers each ticket by its index in this list.
     */
    private ArrayList<Buystds> buystds;

    public String getBuyid() {
        return buyid;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getGbuystate() {
        return gbuystate;
    }

    public int getShiptype() {
        return shiptype;
    }

    public int getCommentstate() {
        return commentstate;
    }

    public float getPaycount() {
        return paycount;
    }

    public float getPayment() {
        return payment;
    }

    public float getRebate() {
        return rebate;
    }

    public String getBuytime() {
        return buytime;
    }

    public String getTitle() {
        return title;
    }

    public String getShareIntro() {
        return shareIntro;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getGdurl() {
        return gdurl;
    }

    public String getCode() {
        return code;
    }

    public int getIsCoupon() {
        return isCoupon;
    }

    public int getCouponid() {
        return couponid;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public int getLeftNumber() {
        return leftNumber;
    }

    public int getCreatUser() {
        return creatUser;
    }

    public String getCurrenttime() {
        return currenttime;
    }

    public void setCurrenttime(String currenttime) {
        this.currenttime = currenttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getExpress() {
        return express;
    }

    public String getOddNumbers() {
        return oddNumbers;
    }

    public String getCompanyName() {
        return companyName;
    }

    public GoodListData.CompanyDto getCompany() {
        return company;
    }

    public Address getAddress() {
        return address;
    }

    public ArrayList<GoodListData> getBuyInfors() {
        return buyInfors;
    }

    public List<GroupPurchase> getGroups() {
        return groups;
    }

    public ArrayList<Buystds> getBuystds() {
        return buystds;
    }

    /**
     * One service ticket of the order.
     */
    public static class Buystds implements Serializable {
        /**
         * createtime and enddate are kept as the strings the server sends and are shown joined
         * without reformatting.
         */
        private String createtime;
        private String enddate;
        /**
         * usestate is an int flag that the ticket list tests only against 0.
         */
        private int usestate;

        public String getCreatetime() {
            return createtime;
        }

        public String getEnddate() {
            return enddate;
        }

        public int getUsestate() {
            return usestate;
        }
    }

    /**
     * The delivery address of the order.
     */
    public static class Address implements Serializable {
        /**
         * The order's address is a smaller, read-only shape than AddressDto: name, phone and
         * address text, with no region ids.
         */
        private String name;
        private String telephone;
        private String address;

        public String getName() {
            return name;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getAddress() {
            return address;
        }
    }
}
