package com.lorlano.app.data;

/**
 * One coupon of the user's list; beoverdue 1 marks an expired one.
 */
public class CouponListData {
    private int price;
    private String endtime;
    private int beoverdue;
    private TypeBean type;

    public int getPrice() {
        return price;
    }

    public String getEndtime() {
        return endtime;
    }

    public int getBeoverdue() {
        return beoverdue;
    }

    public TypeBean getType() {
        return type;
    }

    public static class TypeBean {
        private String name;
        private String intro;

        public String getName() {
            return name;
        }

        public String getIntro() {
            return intro;
        }
    }
}
