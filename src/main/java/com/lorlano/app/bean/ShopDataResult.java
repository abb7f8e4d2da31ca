/*
 * Nests shop figures four levels deep: ShopDataResult holds one DataBeanX, whose data list holds
 * DataBean records; each of those has an infos list of InfosBean, and each InfosBean holds one
 * RecipeBean. A caller reaches a recipe by chaining getData(), getData().get(i), getInfos().get(j)
 * and getRecipe(). Every link is null until its setter runs, so each step needs a null check. The
 * classes only store and return values: setters keep the passed references, getters return them,
 * and nothing validates, copies or computes.
 */
package com.lorlano.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class is not Serializable, unlike all four nested classes, so only the DataBeanX part
 * and below can go through Java serialization.
 */
public class ShopDataResult {

    /**
     * Null until setData is called, so callers must check it before chaining into
     * getData().getNumber() or similar.
     */
    private DataBeanX data;


    /**
     * Returns the stored DataBeanX itself, so changes made through it also change this result.
     */
    public DataBeanX getData() {
        return data;
    }

    /**
     * Stores the reference as given; passing null clears the nested data.
     */
    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Static nested, so new ShopDataResult.DataBeanX() works without an outer ShopDataResult
     * instance.
     */
    public static class DataBeanX implements Serializable{

        /**
         * number and member are ints that read 0 when unset, so a genuine zero and a missing value
         * look the same.
         */
        private int number;
        /**
         * paycount and payment are floats, which hold about seven significant digits: storing
         * 12345678.9 keeps 12345679.0, so large amounts lose their fractional part.
         */
        private float paycount;
        private float payment;

        /**
         * Reading this float into an int needs an explicit cast that drops the fraction, for
         * example 3.9f becomes 3.
         */
        public float getPaycount() {
            return paycount;
        }

        public void setPaycount(float paycount) {
            this.paycount = paycount;
        }

        public float getPayment() {
            return payment;
        }

        public void setPayment(float payment) {
            this.payment = payment;
        }

        /**
         * number is stored on its own and is not derived from the size of data, so the two can
         * disagree.
         */
        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        private int member;
        /**
         * The list is stored and returned by reference: adding to getData() changes this object,
         * and it is null rather than empty before setData.
         */
        private List<DataBean> data;

        /**
         * member is likewise set independently and is never computed from the entries in data.
         */
        public int getMember() {
            return member;
        }

        public void setMember(int member) {
            this.member = member;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Static nested and Serializable; serializing an instance succeeds only if whatever
         * objects sit in its Object-typed fields and infos entries are serializable too.
         */
        public static class DataBean implements Serializable{

            /**
             * advice through recipeList are typed Object, so any value can be stored; readers must
             * test with instanceof before casting, since a wrong cast throws ClassCastException.
             */
            private Object advice;
            private Object addUser;
            private Object sevuid;
            private Object sevUser;
            private Object dog;
            private Object profile;
            private Object recipe;
            private Object recipeList;
            /**
             * inquiry is a String that stays null when unset, unlike the int fields, which read 0.
             */
            private String inquiry;

            /**
             * These eight category fields are plain ints defaulting to 0, and their setters have
             * no range checks, so negative values are stored as given.
             */
            private int wash;//洗护
            private int tinei;//体内
            private int tiwai;//体外
            private int mianyi;//免疫
            private int product;//健康美容
            private int jueyu;//绝育检查
            private int xiya;//洗牙
            private int tijian;//体检

            public int getTijian() {
                return tijian;
            }

            public void setTijian(int tijian) {
                this.tijian = tijian;
            }

            public int getXiya() {
                return xiya;
            }

            public void setXiya(int xiya) {
                this.xiya = xiya;
            }

            public int getJueyu() {
                return jueyu;
            }

            public void setJueyu(int jueyu) {
                this.jueyu = jueyu;
            }

            public int getProduct() {
                return product;
            }

            public void setProduct(int product) {
                this.product = product;
            }

            public int getMianyi() {
                return mianyi;
            }

            public void setMianyi(int mianyi) {
                this.mianyi = mianyi;
            }

            public int getTiwai() {
                return tiwai;
            }

            public void setTiwai(int tiwai) {
                this.tiwai = tiwai;
            }

            public int getTinei() {
                return tinei;
            }

            public void setTinei(int tinei) {
                this.tinei = tinei;
            }

            public int getWash() {
                return wash;
            }

            public void setWash(int wash) {
                this.wash = wash;
            }

            /**
             * profileid and dogid are ints while id is a String, so comparing a DataBean id with
             * an InfosBean id, which is an int, needs a conversion such as String.valueOf.
             */
            private int profileid;
            private String id;
            /**
             * paytype and paystate are plain ints with no constants or checks here, so any int is
             * accepted and an unset one reads 0.
             */
            private int paytype;
            private int paystate;
            /**
             * paycount is an int here but a float in DataBeanX, so copying DataBeanX's value in
             * needs an explicit cast that truncates, for example 2.7f becomes 2.
             */
            private int paycount;
            /**
             * payment is a float here but a double in InfosBean, so assigning an InfosBean payment
             * here needs an explicit (float) cast that narrows precision.
             */
            private float payment;
            private int dogid;
            /**
             * creatime and paytime are Strings that are not parsed here, so any format is stored
             * unchanged and date logic must parse them itself.
             */
            private String creatime;
            private String paytime;
            /**
             * isdelete is an int, not a boolean, so code must compare it against a value rather
             * than test it directly; unset, it reads 0.
             */
            private int isdelete;
            private int companyid;
            private int sysuerid;
            /**
             * ischeck defaults to false; by the JavaBeans rule for booleans its getter is
             * isIscheck, so the property name stays ischeck.
             */
            private boolean ischeck;
            private int checkuid;
            /**
             * infos is null, not an empty list, until setInfos runs, so iterate over it only after
             * a null check.
             */
            private List<InfosBean> infos;

            public Object getAddUser() {
                return addUser;
            }

            public void setAddUser(Object addUser) {
                this.addUser = addUser;
            }

            public Object getSevuid() {
                return sevuid;
            }

            public void setSevuid(Object sevuid) {
                this.sevuid = sevuid;
            }

            public Object getSevUser() {
                return sevUser;
            }

            public void setSevUser(Object sevUser) {
                this.sevUser = sevUser;
            }

            public Object getDog() {
                return dog;
            }

            public void setDog(Object dog) {
                this.dog = dog;
            }

            public Object getProfile() {
                return profile;
            }

            public void setProfile(Object profile) {
                this.profile = profile;
            }

            public Object getRecipe() {
                return recipe;
            }

            public void setRecipe(Object recipe) {
                this.recipe = recipe;
            }

            public Object getRecipeList() {
                return recipeList;
            }

            public void setRecipeList(Object recipeList) {
                this.recipeList = recipeList;
            }

            public int getDogid() {
                return dogid;
            }

            public void setDogid(int dogid) {
                this.dogid = dogid;
            }

            public int getProfileid() {
                return profileid;
            }

            public void setProfileid(int profileid) {
                this.profileid = profileid;
            }

            public String getInquiry() {
                return inquiry;
            }

            public void setInquiry(String inquiry) {
                this.inquiry = inquiry;
            }

            public boolean isIscheck() {
                return ischeck;
            }

            public void setIscheck(boolean ischeck) {
                this.ischeck = ischeck;
            }

            public int getCheckuid() {
                return checkuid;
            }

            public void setCheckuid(int checkuid) {
                this.checkuid = checkuid;
            }

            /**
             * Like the earlier Object fields, these three accept any value and default to null, so
             * readers must check the type before casting.
             */
            private Object remark;
            private Object hostid;
            private Object relationid;

            public Object getRemark() {
                return remark;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public Object getAdvice() {
                return advice;
            }

            public void setAdvice(Object advice) {
                this.advice = advice;
            }

            /**
             * Returns the stored list itself, so removing an entry through it also removes that
             * entry from this DataBean.
             */
            public List<InfosBean> getInfos() {
                return infos;
            }

            public void setInfos(List<InfosBean> infos) {
                this.infos = infos;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getPaytype() {
                return paytype;
            }

            public void setPaytype(int paytype) {
                this.paytype = paytype;
            }

            public int getPaystate() {
                return paystate;
            }

            public void setPaystate(int paystate) {
                this.paystate = paystate;
            }

            public int getPaycount() {
                return paycount;
            }

            public void setPaycount(int paycount) {
                this.paycount = paycount;
            }

            public float getPayment() {
                return payment;
            }

            public void setPayment(float payment) {
                this.payment = payment;
            }

            public String getCreatime() {
                return creatime;
            }

            public void setCreatime(String creatime) {
                this.creatime = creatime;
            }

            public String getPaytime() {
                return paytime;
            }

            public void setPaytime(String paytime) {
                this.paytime = paytime;
            }

            public Object getHostid() {
                return hostid;
            }

            public void setHostid(Object hostid) {
                this.hostid = hostid;
            }

            public Object getRelationid() {
                return relationid;
            }

            public void setRelationid(Object relationid) {
                this.relationid = relationid;
            }

            public int getIsdelete() {
                return isdelete;
            }

            public void setIsdelete(int isdelete) {
                this.isdelete = isdelete;
            }

            public int getCompanyid() {
                return companyid;
            }

            public void setCompanyid(int companyid) {
                this.companyid = companyid;
            }

            public int getSysuerid() {
                return sysuerid;
            }

            public void setSysuerid(int sysuerid) {
                this.sysuerid = sysuerid;
            }

            /**
             * Static nested Serializable line item; unlike DataBean.recipe, which is an Object,
             * its recipe is typed RecipeBean, so getRecipe needs no cast.
             */
            public static class InfosBean implements Serializable{

                /**
                 * sevuid is an int here but an Object in DataBean, so matching the two requires
                 * checking the Object's runtime type first.
                 */
                private int sevuid;
                private int id;
                /**
                 * crid is a String while id is an int; unset, they default to null and 0
                 * respectively.
                 */
                private String crid;
                private int productid;
                /**
                 * number is an int here but an Object in RecipeBean, so the two cannot be compared
                 * directly.
                 */
                private int number;
                private RecipeBean recipe;
                private String title;
                /**
                 * price is an int and payment is a double; nothing here ties them together, so
                 * payment is not derived from price times number and must be set separately.
                 */
                private int price;
                private double payment;
                /**
                 * dosage is an Object both here and in RecipeBean, so its type is whatever was
                 * stored; cast it only after an instanceof check.
                 */
                private Object dosage;
                /**
                 * type reads 0 when unset, and the setter accepts any int.
                 */
                private int type;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public int getSevuid() {
                    return sevuid;
                }

                public void setSevuid(int sevuid) {
                    this.sevuid = sevuid;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getCrid() {
                    return crid;
                }

                public void setCrid(String crid) {
                    this.crid = crid;
                }

                public int getProductid() {
                    return productid;
                }

                public void setProductid(int productid) {
                    this.productid = productid;
                }

                public int getNumber() {
                    return number;
                }

                public void setNumber(int number) {
                    this.number = number;
                }

                /**
                 * Returns null until setRecipe has run, so chains such as getRecipe().getName()
                 * need a null check first.
                 */
                public RecipeBean getRecipe() {
                    return recipe;
                }

                public void setRecipe(RecipeBean recipe) {
                    this.recipe = recipe;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public int getPrice() {
                    return price;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public double getPayment() {
                    return payment;
                }

                public void setPayment(double payment) {
                    this.payment = payment;
                }

                public Object getDosage() {
                    return dosage;
                }

                public void setDosage(Object dosage) {
                    this.dosage = dosage;
                }

                /**
                 * Static nested Serializable leaf of the hierarchy; it contains no further nested
                 * types, and its Object fields carry whatever values were stored.
                 */
                public static class RecipeBean  implements Serializable{

                    /**
                     * sysuid, total, payment, number, paymentTotal and marketprice are Objects
                     * here, unlike their numeric counterparts in the outer classes, so arithmetic
                     * on them requires a type check and a cast.
                     */
                    private Object sysuid;
                    private Object total;
                    /**
                     * count, profit, price, companyid and type are ints defaulting to 0, and
                     * profit is not computed from price or marketprice anywhere in these classes.
                     */
                    private int count;
                    private Object payment;
                    private Object number;
                    private int profit;
                    /**
                     * isdeleted is spelled differently from DataBean's isdelete, so code handling
                     * both must call the matching accessor for each class.
                     */
                    private int isdeleted;
                    /**
                     * createdtime is a String kept exactly as given and parsed nowhere in these
                     * classes.
                     */
                    private String createdtime;
                    private int id;
                    private String name;
                    private Object dosage;
                    /**
                     * price is an int, so a unit price such as 12.5 cannot be held exactly and
                     * must be scaled or rounded before setPrice.
                     */
                    private int price;
                    private Object paymentTotal;
                    private int companyid;
                    private Object marketprice;
                    private String unit;
                    /**
                     * name and truename are separate Strings, both null until set, and neither
                     * setter fills in the other.
                     */
                    private String truename;
                    /**
                     * display defaults to false, so isDisplay returns false for a RecipeBean that
                     * never had setDisplay called.
                     */
                    private boolean display;
                    private int type;

                    public Object getSysuid() {
                        return sysuid;
                    }

                    public void setSysuid(Object sysuid) {
                        this.sysuid = sysuid;
                    }

                    public Object getTotal() {
                        return total;
                    }

                    public void setTotal(Object total) {
                        this.total = total;
                    }

                    public int getCount() {
                        return count;
                    }

                    public void setCount(int count) {
                        this.count = count;
                    }

                    public Object getPayment() {
                        return payment;
                    }

                    public void setPayment(Object payment) {
                        this.payment = payment;
                    }

                    public Object getNumber() {
                        return number;
                    }

                    public void setNumber(Object number) {
                        this.number = number;
                    }

                    public int getProfit() {
                        return profit;
                    }

                    public void setProfit(int profit) {
                        this.profit = profit;
                    }

                    public int getIsdeleted() {
                        return isdeleted;
                    }

                    public void setIsdeleted(int isdeleted) {
                        this.isdeleted = isdeleted;
                    }

                    public String getCreatedtime() {
                        return createdtime;
                    }

                    public void setCreatedtime(String createdtime) {
                        this.createdtime = createdtime;
                    }

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public Object getDosage() {
                        return dosage;
                    }

                    public void setDosage(Object dosage) {
                        this.dosage = dosage;
                    }

                    public int getPrice() {
                        return price;
                    }

                    public void setPrice(int price) {
                        this.price = price;
                    }

                    public Object getPaymentTotal() {
                        return paymentTotal;
                    }

                    public void setPaymentTotal(Object paymentTotal) {
                        this.paymentTotal = paymentTotal;
                    }

                    public int getCompanyid() {
                        return companyid;
                    }

                    public void setCompanyid(int companyid) {
                        this.companyid = companyid;
                    }

                    public Object getMarketprice() {
                        return marketprice;
                    }

                    public void setMarketprice(Object marketprice) {
                        this.marketprice = marketprice;
                    }

                    public String getUnit() {
                        return unit;
                    }

                    public void setUnit(String unit) {
                        this.unit = unit;
                    }

                    public String getTruename() {
                        return truename;
                    }

                    public void setTruename(String truename) {
                        this.truename = truename;
                    }

                    public boolean isDisplay() {
                        return display;
                    }

                    public void setDisplay(boolean display) {
                        this.display = display;
                    }

                    public int getType() {
                        return type;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }
                }
            }
        }
    }
}
