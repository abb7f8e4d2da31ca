/*
 * Holds a result made of an int state, a now string, a float ptcTotal and one DataBean. DataBean
 * carries created, id, total, number, buyed, pid and its own state plus a list of BuysBean; each
 * BuysBean holds many int, float and String fields and one nested UserBean. Every member is a
 * private field with a plain getter and setter, so nothing is computed or validated and values
 * come back exactly as set. The three nested classes are Serializable while the outer class is
 * not, so only DataBean and what it reaches can pass through Java serialization on its own.
 */
package com.lorlano.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Not Serializable, unlike its nested classes; a non-transient field of this type inside an object
 * being serialized makes the write throw NotSerializableException.
 */
public class FetchJoinGpUsersResult {

    /**
     * Outer status code, separate from DataBean's own state; as an int it reads 0 when never set,
     * so an absent value looks the same as 0.
     */
    private int state;

    /**
     * Null until setData; getData returns this same instance, so edits made through it change this
     * result.
     */
    private DataBean data;
    /**
     * Kept as a raw String; no parsing or format check happens here.
     */
    private String now;
    /**
     * A float keeps about 7 significant digits, so large totals round: 16777217 is stored as
     * 16777216.
     */
    private float ptcTotal;


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public float getPtcTotal() {
        return ptcTotal;
    }

    /**
     * Any float, including negative values, NaN or infinity, is stored unchanged.
     */
    public void setPtcTotal(float ptcTotal) {
        this.ptcTotal = ptcTotal;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    /**
     * DataBean is Serializable, and so are its BuysBean entries and the UserBean inside each entry.
     */
    public static class DataBean implements Serializable {
        /**
         * created is stored as given, as a String, with no date parsing.
         */
        private String created;
        /**
         * An int id, unlike BuysBean's String id; values are not converted between the two.
         */
        private int id;
        /**
         * No check ties total, number and buyed together; each setter accepts any int, negative
         * included.
         */
        private int total;
        private int number;
        private int buyed;
        private int pid;
        /**
         * Its own state, independent of the outer class's state field.
         */
        private int state;

        /**
         * Java serialization of this bean succeeds only if the list's runtime implementation is
         * itself Serializable, as ArrayList is; the elements are BuysBean, which is.
         */
        private List<BuysBean> buys;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public int getBuyed() {
            return buyed;
        }

        public void setBuyed(int buyed) {
            this.buyed = buyed;
        }

        /**
         * Returns the stored list itself, not a copy, and null when never set.
         */
        public List<BuysBean> getBuys() {
            return buys;
        }

        /**
         * Keeps the caller's list reference, so later changes to that list show through getBuys.
         */
        public void setBuys(List<BuysBean> buys) {
            this.buys = buys;
        }

        /**
         * No serialVersionUID is declared here or in the other nested classes, so the JVM derives
         * one from the class shape; adding, removing or retyping a field changes it and earlier
         * serialized bytes no longer deserialize.
         */
        public static class BuysBean implements Serializable {
            private int paytype;

            /**
             * id here is a String, while uid and the other ids in this bean are ints.
             */
            private String id;
            /**
             * subsidy, balance, shipfee and gold are ints and hold whole numbers only, while
             * payment, paycount, payprice and the profit fields are floats.
             */
            private int subsidy;
            /**
             * Float values are binary approximations, 0.1f being about 0.100000001, so sums built
             * from these fields can drift in the last digits.
             */
            private float payment;
            private float paycount;
            private int state;
            /**
             * Stored as given, with no format check.
             */
            private String telephone;
            private int addressid;
            private float areaprofit;
            private int balance;
            /**
             * buytime is a plain String; no date parsing happens here.
             */
            private String buytime;
            /**
             * Accessor names repeat the field's spelling, canChanageCompany, so renaming one
             * without the others splits the property.
             */
            private int canChanageCompany;
            private float chonglebao;
            private int companyid;
            /**
             * couponid and usecouponid are separate ints; nothing here keeps them equal or links
             * them.
             */
            private int couponid;
            /**
             * deleted is an int rather than a boolean, and any int is accepted.
             */
            private int deleted;
            private int dogid;
            private float foodPaycount;
            private int gold;
            private float income;
            /**
             * orderType, paytype and shipType are plain ints with no fixed set of values checked
             * here.
             */
            private int orderType;
            private float payprice;
            private float productPaycount;
            private float profit;
            private float rebate;
            private int rebated;
            /**
             * recordState is separate from state; each holds whatever int it is given.
             */
            private int recordState;
            private float retail;
            private int retailLevel;
            /**
             * retailprofit, retailprofit1 and retailprofit2 are three separate floats; no sum or
             * relation is computed.
             */
            private float retailprofit;
            private float retailprofit1;
            private float retailprofit2;
            /**
             * returnchonglebao and returnptc are stored apart from chonglebao and are not derived
             * from it.
             */
            private float returnchonglebao;
            private float returnptc;
            private int serveruid;
            /**
             * ship is a float while shipfee is an int; the two are stored separately and not
             * reconciled.
             */
            private float ship;
            private int shipType;
            private int shipfee;
            private float subpay;
            private float tuikeProfit;
            private int uid;
            private int usecouponid;
            /**
             * Null until setUser; serializing a BuysBean also writes this non-transient field,
             * which works because UserBean is Serializable.
             */
            private UserBean user;
            private int wxgenenum;


            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public int getPaytype() {
                return paytype;
            }

            public void setPaytype(int paytype) {
                this.paytype = paytype;
            }

            public String getId() {
                return id;
            }

            /**
             * Accepts null, which getId then returns.
             */
            public void setId(String id) {
                this.id = id;
            }

            public float getPayment() {
                return payment;
            }

            public void setPayment(float payment) {
                this.payment = payment;
            }

            public float getPaycount() {
                return paycount;
            }

            public void setPaycount(float paycount) {
                this.paycount = paycount;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getSubsidy() {
                return subsidy;
            }

            public void setSubsidy(int subsidy) {
                this.subsidy = subsidy;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public int getAddressid() {
                return addressid;
            }

            public void setAddressid(int addressid) {
                this.addressid = addressid;
            }

            public int getShipType() {
                return shipType;
            }

            public void setShipType(int shipType) {
                this.shipType = shipType;
            }

            public int getBalance() {
                return balance;
            }

            public void setBalance(int balance) {
                this.balance = balance;
            }

            public String getBuytime() {
                return buytime;
            }

            public void setBuytime(String buytime) {
                this.buytime = buytime;
            }

            public float getFoodPaycount() {
                return foodPaycount;
            }

            public void setFoodPaycount(float foodPaycount) {
                this.foodPaycount = foodPaycount;
            }

            public float getPayprice() {
                return payprice;
            }

            public void setPayprice(float payprice) {
                this.payprice = payprice;
            }

            public float getSubpay() {
                return subpay;
            }

            public void setSubpay(float subpay) {
                this.subpay = subpay;
            }

            public float getChonglebao() {
                return chonglebao;
            }

            public void setChonglebao(float chonglebao) {
                this.chonglebao = chonglebao;
            }

            public float getProfit() {
                return profit;
            }

            public void setProfit(float profit) {
                this.profit = profit;
            }

            public float getProductPaycount() {
                return productPaycount;
            }

            public void setProductPaycount(float productPaycount) {
                this.productPaycount = productPaycount;
            }

            public float getShip() {
                return ship;
            }

            public void setShip(float ship) {
                this.ship = ship;
            }

            public int getShipfee() {
                return shipfee;
            }

            public void setShipfee(int shipfee) {
                this.shipfee = shipfee;
            }

            public int getGold() {
                return gold;
            }

            public void setGold(int gold) {
                this.gold = gold;
            }

            public int getWxgenenum() {
                return wxgenenum;
            }

            public void setWxgenenum(int wxgenenum) {
                this.wxgenenum = wxgenenum;
            }

            public int getDeleted() {
                return deleted;
            }

            public void setDeleted(int deleted) {
                this.deleted = deleted;
            }

            public int getOrderType() {
                return orderType;
            }

            public void setOrderType(int orderType) {
                this.orderType = orderType;
            }

            public int getCouponid() {
                return couponid;
            }

            public void setCouponid(int couponid) {
                this.couponid = couponid;
            }

            public int getUsecouponid() {
                return usecouponid;
            }

            public void setUsecouponid(int usecouponid) {
                this.usecouponid = usecouponid;
            }

            public int getCompanyid() {
                return companyid;
            }

            public void setCompanyid(int companyid) {
                this.companyid = companyid;
            }

            public int getDogid() {
                return dogid;
            }

            public void setDogid(int dogid) {
                this.dogid = dogid;
            }

            public float getTuikeProfit() {
                return tuikeProfit;
            }

            public void setTuikeProfit(float tuikeProfit) {
                this.tuikeProfit = tuikeProfit;
            }

            public int getServeruid() {
                return serveruid;
            }

            public void setServeruid(int serveruid) {
                this.serveruid = serveruid;
            }

            public float getRetailprofit() {
                return retailprofit;
            }

            public void setRetailprofit(float retailprofit) {
                this.retailprofit = retailprofit;
            }

            public float getRetailprofit1() {
                return retailprofit1;
            }

            public void setRetailprofit1(float retailprofit1) {
                this.retailprofit1 = retailprofit1;
            }

            public float getRetailprofit2() {
                return retailprofit2;
            }

            public void setRetailprofit2(float retailprofit2) {
                this.retailprofit2 = retailprofit2;
            }

            public int getRetailLevel() {
                return retailLevel;
            }

            public void setRetailLevel(int retailLevel) {
                this.retailLevel = retailLevel;
            }

            public float getAreaprofit() {
                return areaprofit;
            }

            public void setAreaprofit(float areaprofit) {
                this.areaprofit = areaprofit;
            }

            public float getReturnptc() {
                return returnptc;
            }

            public void setReturnptc(float returnptc) {
                this.returnptc = returnptc;
            }

            public float getReturnchonglebao() {
                return returnchonglebao;
            }

            public void setReturnchonglebao(float returnchonglebao) {
                this.returnchonglebao = returnchonglebao;
            }

            /**
             * Returns the same UserBean instance that was set, not a copy.
             */
            public UserBean getUser() {
                return user;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            public int getCanChanageCompany() {
                return canChanageCompany;
            }

            public void setCanChanageCompany(int canChanageCompany) {
                this.canChanageCompany = canChanageCompany;
            }

            public float getRetail() {
                return retail;
            }

            public void setRetail(float retail) {
                this.retail = retail;
            }

            public float getRebate() {
                return rebate;
            }

            public void setRebate(float rebate) {
                this.rebate = rebate;
            }

            public int getRebated() {
                return rebated;
            }

            public void setRebated(int rebated) {
                this.rebated = rebated;
            }

            public float getIncome() {
                return income;
            }

            public void setIncome(float income) {
                this.income = income;
            }

            public int getRecordState() {
                return recordState;
            }

            public void setRecordState(int recordState) {
                this.recordState = recordState;
            }

            /**
             * Buyer profile attached to a buy record; Serializable.
             */
            public static class UserBean implements Serializable {
                /**
                 * Set independently of BuysBean's uid; nothing keeps the two equal.
                 */
                private int uid;
                private int level;
                /**
                 * nickname and area are Strings kept as given, with null allowed.
                 */
                private String nickname;
                private String avatar;
                /**
                 * level and role accept any int.
                 */
                private int role;
                private String area;
                /**
                 * A stored count only; it is not derived from any list in this file.
                 */
                private int dogTotal;

                public int getUid() {
                    return uid;
                }

                public void setUid(int uid) {
                    this.uid = uid;
                }

                public int getLevel() {
                    return level;
                }

                public void setLevel(int level) {
                    this.level = level;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public int getRole() {
                    return role;
                }

                public void setRole(int role) {
                    this.role = role;
                }

                public String getArea() {
                    return area;
                }

                public void setArea(String area) {
                    this.area = area;
                }

                public int getDogTotal() {
                    return dogTotal;
                }

                public void setDogTotal(int dogTotal) {
                    this.dogTotal = dogTotal;
                }
            }

        }
    }
}
