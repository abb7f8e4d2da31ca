/*
 * Serializable, mutable product record. It carries identity, many separate price variants, a
 * quantity with several stock counts, a selection flag, picture and link strings, promotion ids,
 * three time strings, and two nested objects for the seller and an optional group-buy. Accessors
 * only read and write fields, with no validation or derived values. Some fields have only a setter
 * and the nested objects only a getter, so what fills each field is decided outside this class.
 * The nested types are Serializable as well, because Java serialization of this object must also
 * write any non-null nested object it holds.
 */
package com.lorlano.app.data;

import java.io.Serializable;

/**
 * A product as listed in the mall and kept in the local cart (table "cartlist", keyed by productid).
 */
public class GoodListData implements Serializable {
    /**
     * equals and hashCode are not overridden, so two instances with the same productid compare as
     * different objects. Anything that matches cart rows must compare productid itself.
     */
    private int productid;
    private String product;
    private String title;
    private int type;
    /**
     * The ten float price fields are independent and no getter combines or chooses between them.
     * For example, setPrice(9.9f) leaves marketprice, memberprice and price1 to price4 untouched.
     */
    private float price;
    private float marketprice;
    private float originalprice;
    private float oprice;
    private float memberprice;
    private float cprice;
    private float subprice;
    private float price1;
    private float price2;
    private float price3;
    private float price4;
    private String unit;
    /**
     * Plain int, not a boolean. Any value is stored as given.
     */
    private int isMemPrice;
    // Quantity; a product starts at one unit when added to the cart.
    private int sumNum = 1;
    /**
     * count, total and number1 are separate ints. No code here keeps them consistent with each
     * other or with sumNum.
     */
    private int count;
    private int total;
    private int number1;
    private int status;
    /**
     * Defaults to false, so a newly built product starts unselected until setCheck(true).
     */
    private boolean check;
    private String imgsmall;
    private String imgurl;
    /**
     * detailUrl has only a setter, while detailurl2 has both a getter and a setter. The two names
     * differ in case, so keep them distinct when renaming.
     */
    private String detailUrl;
    private String detailurl2;
    private String shareintro;
    private String shareurl;
    /**
     * An int id left unassigned reads as 0, which cannot be told apart from an explicit 0. This
     * holds for mpId, gpId, miaoshaid, ptcType and ptcId.
     */
    private int mpId;
    private int gpId;
    private int miaoshaid;
    private int ptcType;
    private int ptcId;
    /**
     * The three time values are raw strings and are never parsed or compared here.
     */
    private String startT;
    private String endData;
    private String nowData;
    /**
     * Only getters exist for both nested objects, so they stay null unless filled from outside.
     * Callers must check for null before chaining into them.
     */
    private CompanyDto companyDto;
    private GroupBuyProduct groupBuyProduct;

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getMarketprice() {
        return marketprice;
    }

    public void setMarketprice(float marketprice) {
        this.marketprice = marketprice;
    }

    public void setOriginalprice(float originalprice) {
        this.originalprice = originalprice;
    }

    public void setOprice(float oprice) {
        this.oprice = oprice;
    }

    public void setMemberprice(float memberprice) {
        this.memberprice = memberprice;
    }

    public void setCprice(float cprice) {
        this.cprice = cprice;
    }

    public void setSubprice(float subprice) {
        this.subprice = subprice;
    }

    public void setPrice1(float price1) {
        this.price1 = price1;
    }

    public void setPrice2(float price2) {
        this.price2 = price2;
    }

    public void setPrice3(float price3) {
        this.price3 = price3;
    }

    public void setPrice4(float price4) {
        this.price4 = price4;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getIsMemPrice() {
        return isMemPrice;
    }

    public void setIsMemPrice(int isMemPrice) {
        this.isMemPrice = isMemPrice;
    }

    public int getSumNum() {
        return sumNum;
    }

    /**
     * No range check: 0 or a negative quantity is stored as given. The value replaces the initial
     * 1 and is not tied to count or total.
     */
    public void setSumNum(int sumNum) {
        this.sumNum = sumNum;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getNumber1() {
        return number1;
    }

    public void setNumber1(int number1) {
        this.number1 = number1;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getImgsmall() {
        return imgsmall;
    }

    public void setImgsmall(String imgsmall) {
        this.imgsmall = imgsmall;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getDetailurl2() {
        return detailurl2;
    }

    public void setDetailurl2(String detailurl2) {
        this.detailurl2 = detailurl2;
    }

    public String getShareintro() {
        return shareintro;
    }

    public void setShareintro(String shareintro) {
        this.shareintro = shareintro;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public int getMpId() {
        return mpId;
    }

    public void setMpId(int mpId) {
        this.mpId = mpId;
    }

    public int getGpId() {
        return gpId;
    }

    public void setGpId(int gpId) {
        this.gpId = gpId;
    }

    public void setMiaoshaid(int miaoshaid) {
        this.miaoshaid = miaoshaid;
    }

    public void setPtcType(int ptcType) {
        this.ptcType = ptcType;
    }

    public int getPtcId() {
        return ptcId;
    }

    public void setPtcId(int ptcId) {
        this.ptcId = ptcId;
    }

    public String getStartT() {
        return startT;
    }

    public void setStartT(String startT) {
        this.startT = startT;
    }

    public String getEndData() {
        return endData;
    }

    public void setEndData(String endData) {
        this.endData = endData;
    }

    public void setNowData(String nowData) {
        this.nowData = nowData;
    }

    public CompanyDto getCompanyDto() {
        return companyDto;
    }

    public GroupBuyProduct getGroupBuyProduct() {
        return groupBuyProduct;
    }

    /**
     * The shop that sells the product.
     */
    public static class CompanyDto implements Serializable {
        /**
         * Read-only seller details. Nothing in this class assigns them, so a fresh instance has
         * uid 0 and null strings.
         */
        private int uid;
        private String name;
        private String logo;
        private String address;
        private String telephone;
        /**
         * Coordinates are kept as strings and distance as a double. Nothing here computes distance
         * from the coordinates, so it holds whatever value was given.
         */
        private String longtitude;
        private String latitude;
        private double distance;

        public int getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getAddress() {
            return address;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getLongtitude() {
            return longtitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public double getDistance() {
            return distance;
        }
    }

    /**
     * The group-buy offer of the product, if any.
     */
    public static class GroupBuyProduct implements Serializable {
        /**
         * Holds the same offer fields as GBuyListData except imgindex, but as a separate read-only
         * type. This class offers no conversion between the two.
         */
        private int gpid;
        private int productid;
        private String title;
        private String shareIntro;
        private String showimg;
        private float price;
        private float originalprice;
        private String detailurl;
        /**
         * number and joined are stored separately. No remaining count is derived from them here.
         */
        private int number;
        private int joined;
        private String endtime;
        private String currenttime;

        public int getGpid() {
            return gpid;
        }

        public int getProductid() {
            return productid;
        }

        public String getTitle() {
            return title;
        }

        public String getShareIntro() {
            return shareIntro;
        }

        public String getShowimg() {
            return showimg;
        }

        public float getPrice() {
            return price;
        }

        public float getOriginalprice() {
            return originalprice;
        }

        public String getDetailurl() {
            return detailurl;
        }

        public int getNumber() {
            return number;
        }

        public int getJoined() {
            return joined;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getCurrenttime() {
            return currenttime;
        }
    }
}
