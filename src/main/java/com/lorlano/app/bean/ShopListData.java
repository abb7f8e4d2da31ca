/*
 * Holds a nested tree of serializable data objects made only of private fields with getter and
 * setter pairs. ShopListData wraps an int state and one DataBeanX. DataBeanX carries summary
 * numbers and a list of DataBean entries. Each DataBean links a DogBean, a ProfileBean with its
 * own list of DogsBean, and a list of InfosBean that each point to a RecipeBean. No method
 * computes, validates or converts anything: getters return the field as stored and setters
 * overwrite it, so the tree is filled from outside and read back unchanged. All ten classes
 * implement Serializable and keep the implicit no-argument constructor, so any level can be
 * created empty and filled field by field.
 */
package com.lorlano.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Top of the tree. No serialVersionUID is declared here or in any nested class, so Java
 * serialization computes one from each class's shape. Adding, removing or retyping a member
 * changes that value, and bytes written with the earlier shape then fail to read back with
 * InvalidClassException.
 */
public class ShopListData  implements Serializable {

    /**
     * Single payload object, null until setData is called. On a fresh instance,
     * getData().getData() therefore throws NullPointerException before any list is reached.
     */
    private DataBeanX data;
    /**
     * Plain int that defaults to 0, so a state that was never set cannot be told apart from an
     * explicit 0. The class gives no meaning to particular values.
     */
    private int state;

    /**
     * Returns the stored reference itself, not a copy, so changes made through the result are seen
     * by everything else that holds this ShopListData.
     */
    public DataBeanX getData() {
        return data;
    }

    /**
     * Replaces the payload reference without copying or checking it; passing null is accepted and
     * clears the payload.
     */
    public void setData(DataBeanX data) {
        this.data = data;
    }

    public int getState() {
        return state;
    }

    /**
     * Stores any int, negative values included, because no range is enforced.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Summary level of the tree: two int counters, two float amounts and the list of entries. As a
     * static nested class it needs no enclosing ShopListData instance and can be created directly
     * as new ShopListData.DataBeanX().
     */
    public static class DataBeanX implements Serializable {

        /**
         * number is stored separately from the data list. After setData with a three-entry list,
         * getNumber() still returns whatever was last passed to setNumber, or 0 if nothing was.
         */
        private int number;
        /**
         * member is also a stored int of its own; no code here derives it from the entries or
         * keeps it in step with them.
         */
        private int member;
        /**
         * paycount and payment at this level are separate fields from the fields of the same name
         * in each DataBean. No method adds the entries up into them: two entries holding 10.5f and
         * 4.5f leave these at 0.0f unless they are set directly.
         */
        private float paycount;
        private float payment;
        /**
         * The list reference is kept exactly as given. It may be null, empty, or shared with the
         * caller, and its order is whatever the setter received.
         */
        private List<DataBean> data;

        /**
         * Returns the stored float unchanged; a fresh object reports 0.0f.
         */
        public float getPaycount() {
            return paycount;
        }

        /**
         * A double argument must be narrowed before the call, for example setPaycount(19.9f),
         * because the parameter is float.
         */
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
         * Returns the stored counter, not the size of the list returned by getData().
         */
        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getMember() {
            return member;
        }

        public void setMember(int member) {
            this.member = member;
        }

        /**
         * Returns the live list, not a copy, so adding to or removing from the result changes what
         * this object holds.
         */
        public List<DataBean> getData() {
            return data;
        }

        /**
         * Keeps the caller's list instance, so later changes the caller makes to that list also
         * show up here.
         */
        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One entry of the list. It holds identifiers and pay fields, a block of int fields, times
         * kept as strings, and three linked sub-objects: dog, profile and infos. Many members are
         * typed Object and accept any value. For Java serialization to succeed, each of these must
         * hold null or a Serializable value; otherwise writeObject throws
         * NotSerializableException.
         */
        public static class DataBean implements Serializable {

            /**
             * id is a String at this level, while InfosBean and RecipeBean use int ids, so
             * comparing ids across levels needs a conversion first.
             */
            private String id;
            /**
             * paytype and paystate are plain ints that default to 0. The class defines no
             * constants or checks for them.
             */
            private int paytype;
            private int paystate;
            /**
             * Each entry has its own paycount and payment. No code relates them to the summary
             * fields in DataBeanX or to the payment of each InfosBean in infos.
             */
            private float paycount;
            private float payment;
            /**
             * recipe is typed Object here, unlike InfosBean.recipe, which is a RecipeBean. Reading
             * it needs a cast, and a wrong cast fails at runtime with ClassCastException.
             */
            private Object recipe;
            /**
             * dogid and profileid are stored ints kept apart from the dog and profile objects;
             * nothing keeps getDogid() equal to getDog().getId().
             */
            private int dogid;
            private int profileid;
            /**
             * inquiry, remark and advice are untyped Object fields. They default to null and
             * accept any value.
             */
            private Object inquiry;
            private Object remark;
            private Object advice;
            /**
             * creatime and paytime are kept as raw strings with no parsing or format check here,
             * so any date arithmetic needs the caller to parse them first.
             */
            private String creatime;
            private String paytime;
            /**
             * hostid and relationid are Object-typed, so unlike the int ids above they can hold
             * null.
             */
            private Object hostid;
            private Object relationid;
            /**
             * isdelete is an int rather than a boolean, so it can hold values other than 0 and 1.
             */
            private int isdelete;
            /**
             * companyid and sysuerid are plain ints that default to 0 when not set.
             */
            private int companyid;
            private int sysuerid;
            /**
             * addUser, sevuid and sevUser are typed Object. Note that sevuid here is Object, while
             * InfosBean.sevuid is an int.
             */
            private Object addUser;
            private Object sevuid;
            private Object sevUser;
            /**
             * dog is a DogBean, while ProfileBean.dogs holds DogsBean. The two classes declare the
             * same fields but are distinct types, so a value of one cannot be assigned to the
             * other without copying field by field.
             */
            private DogBean dog;
            private ProfileBean profile;
            /**
             * ischeck is the only boolean field in DataBean. Because its getter is named
             * isIscheck, JavaBeans introspection reports the property as ischeck.
             */
            private boolean ischeck;
            /**
             * checkuid is an int that nothing here ties to ischeck; it can be non-zero while
             * ischeck is false.
             */
            private int checkuid;
            /**
             * wash through tijian are eight separate ints. Each defaults to 0 and none has a range
             * check, so a fresh entry reports 0 for all eight.
             */
            private int wash;
            private int tinei;
            private int tiwai;
            private int mianyi;
            private int product;
            private int jueyu;
            private int xiya;
            private int tijian;
            /**
             * recipeList is untyped, like recipe. It is separate from infos, and nothing here
             * copies data between the two.
             */
            private Object recipeList;
            /**
             * infos holds this entry's InfosBean items. The list is kept as given, so it may be
             * null or shared with the caller.
             */
            private List<InfosBean> infos;

            /**
             * Returns the String id as stored, which is null if setId was never called.
             */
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
             * Returns an Object whose runtime type is set by whoever filled the entry, so check it
             * with instanceof before casting.
             */
            public Object getRecipe() {
                return recipe;
            }

            public void setRecipe(Object recipe) {
                this.recipe = recipe;
            }

            /**
             * Returns the stored int, independent of getDog(): it can be non-zero while getDog()
             * returns null.
             */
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

            public Object getInquiry() {
                return inquiry;
            }

            public void setInquiry(Object inquiry) {
                this.inquiry = inquiry;
            }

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

            /**
             * Returns the shared DogBean reference, or null when none was set.
             */
            public DogBean getDog() {
                return dog;
            }

            public void setDog(DogBean dog) {
                this.dog = dog;
            }

            /**
             * Returns the shared ProfileBean reference; edits through it affect every holder of
             * this entry.
             */
            public ProfileBean getProfile() {
                return profile;
            }

            public void setProfile(ProfileBean profile) {
                this.profile = profile;
            }

            /**
             * Returns false on a fresh entry, the default value of a boolean field.
             */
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
             * Returns the stored int, 0 if setWash was never called.
             */
            public int getWash() {
                return wash;
            }

            public void setWash(int wash) {
                this.wash = wash;
            }

            public int getTinei() {
                return tinei;
            }

            public void setTinei(int tinei) {
                this.tinei = tinei;
            }

            public int getTiwai() {
                return tiwai;
            }

            public void setTiwai(int tiwai) {
                this.tiwai = tiwai;
            }

            public int getMianyi() {
                return mianyi;
            }

            public void setMianyi(int mianyi) {
                this.mianyi = mianyi;
            }

            public int getProduct() {
                return product;
            }

            public void setProduct(int product) {
                this.product = product;
            }

            public int getJueyu() {
                return jueyu;
            }

            public void setJueyu(int jueyu) {
                this.jueyu = jueyu;
            }

            public int getXiya() {
                return xiya;
            }

            public void setXiya(int xiya) {
                this.xiya = xiya;
            }

            public int getTijian() {
                return tijian;
            }

            public void setTijian(int tijian) {
                this.tijian = tijian;
            }

            public Object getRecipeList() {
                return recipeList;
            }

            public void setRecipeList(Object recipeList) {
                this.recipeList = recipeList;
            }

            /**
             * Returns the live list, so changes to the result change this entry's items.
             */
            public List<InfosBean> getInfos() {
                return infos;
            }

            public void setInfos(List<InfosBean> infos) {
                this.infos = infos;
            }

            /**
             * Line item under a DataBean. It holds a product id, an int count, a title, two float
             * amounts and a nested RecipeBean, all stored and returned without any derivation.
             */
            public static class InfosBean implements Serializable {

                /**
                 * id is an int here, while the enclosing DataBean uses a String id.
                 */
                private int id;
                /**
                 * crid is a plain String; nothing here checks that it matches the id of the
                 * DataBean that holds this item.
                 */
                private String crid;
                private int productid;
                /**
                 * number is a plain int, and no code multiplies it by price. On a fresh item,
                 * setting price to 8.0f and number to 3 leaves getPayment() at 0.0f until payment
                 * is stored directly.
                 */
                private int number;
                /**
                 * recipe is typed RecipeBean here, so no cast is needed, unlike the Object-typed
                 * recipe on DataBean.
                 */
                private RecipeBean recipe;
                private String title;
                /**
                 * price and payment are independent floats, and neither is read from the nested
                 * RecipeBean's price or payment.
                 */
                private float price;
                private float payment;
                /**
                 * dosage is Object-typed, and RecipeBean has its own dosage field; the two are not
                 * synchronized.
                 */
                private Object dosage;
                /**
                 * sevuid is an int here and defaults to 0, whereas the DataBean field of the same
                 * name is an Object that defaults to null.
                 */
                private int sevuid;
                /**
                 * type is an int with no constants defined for it here, and it is separate from
                 * RecipeBean.type.
                 */
                private int type;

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

                public float getPrice() {
                    return price;
                }

                public void setPrice(float price) {
                    this.price = price;
                }

                public float getPayment() {
                    return payment;
                }

                public void setPayment(float payment) {
                    this.payment = payment;
                }

                public Object getDosage() {
                    return dosage;
                }

                public void setDosage(Object dosage) {
                    this.dosage = dosage;
                }

                public int getSevuid() {
                    return sevuid;
                }

                public void setSevuid(int sevuid) {
                    this.sevuid = sevuid;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                /**
                 * Nested under InfosBean. It holds a name, three float amounts, a number of
                 * Object-typed fields and a few ints, all stored as given.
                 */
                public static class RecipeBean implements Serializable {

                    /**
                     * int id that defaults to 0; it is not the same field as InfosBean.productid,
                     * and nothing links the two.
                     */
                    private int id;
                    private String name;
                    /**
                     * truename is Object-typed here and in ProfileBean, so reading it as text
                     * needs a cast or String.valueOf.
                     */
                    private Object truename;
                    private int type;
                    /**
                     * price, marketprice and payment are three separate floats; no method derives
                     * one from another.
                     */
                    private float price;
                    private Object unit;
                    /**
                     * unit and count are untyped Object fields that default to null.
                     */
                    private Object count;
                    /**
                     * profit is an int while the prices are floats, so any fractional value has to
                     * be rounded by whoever sets it.
                     */
                    private int profit;
                    /**
                     * isdeleted is an int that can hold any value; its name is spelled differently
                     * from DataBean.isdelete, and code that maps fields by name must use each
                     * spelling as written.
                     */
                    private int isdeleted;
                    /**
                     * createdtime is kept as an unparsed String.
                     */
                    private String createdtime;
                    private float marketprice;
                    /**
                     * display is a boolean whose getter isDisplay gives the JavaBeans property
                     * name display.
                     */
                    private boolean display;
                    /**
                     * number, total and paymentTotal are Object-typed here, even though
                     * InfosBean.number is an int, so numeric use needs a type check and a cast.
                     */
                    private Object number;
                    /**
                     * sysuid is an untyped Object that defaults to null.
                     */
                    private Object sysuid;
                    private Object total;
                    private Object paymentTotal;
                    private float payment;
                    private Object dosage;
                    /**
                     * companyid is a plain int, independent of DataBean.companyid.
                     */
                    private int companyid;

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    /**
                     * Returns the stored name, null if never set.
                     */
                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public Object getTruename() {
                        return truename;
                    }

                    public void setTruename(Object truename) {
                        this.truename = truename;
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

                    public Object getUnit() {
                        return unit;
                    }

                    public void setUnit(Object unit) {
                        this.unit = unit;
                    }

                    public Object getCount() {
                        return count;
                    }

                    public void setCount(Object count) {
                        this.count = count;
                    }

                    /**
                     * Returns the stored int profit; it is not computed from price and
                     * marketprice.
                     */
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

                    public float getMarketprice() {
                        return marketprice;
                    }

                    public void setMarketprice(float marketprice) {
                        this.marketprice = marketprice;
                    }

                    /**
                     * Returns false until setDisplay(true) is called.
                     */
                    public boolean isDisplay() {
                        return display;
                    }

                    public void setDisplay(boolean display) {
                        this.display = display;
                    }

                    public Object getNumber() {
                        return number;
                    }

                    public void setNumber(Object number) {
                        this.number = number;
                    }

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

                    public Object getPaymentTotal() {
                        return paymentTotal;
                    }

                    public void setPaymentTotal(Object paymentTotal) {
                        this.paymentTotal = paymentTotal;
                    }

                    public float getPayment() {
                        return payment;
                    }

                    public void setPayment(float payment) {
                        this.payment = payment;
                    }

                    public Object getDosage() {
                        return dosage;
                    }

                    public void setDosage(Object dosage) {
                        this.dosage = dosage;
                    }

                    public int getCompanyid() {
                        return companyid;
                    }

                    public void setCompanyid(int companyid) {
                        this.companyid = companyid;
                    }
                }
            }

            /**
             * Profile linked to a DataBean. It holds int identity fields, a few String contact
             * fields, a long run of Object-typed fields and a list of DogsBean. Each field is
             * stored and returned without conversion, and every Object field needs a Serializable
             * value or null for Java serialization to work.
             */
            public static class ProfileBean implements Serializable {

                /**
                 * id and uid are two separate ints; nothing here ties either of them to
                 * DataBean.profileid.
                 */
                private int id;
                private int uid;
                /**
                 * userInfoDto is typed Object, so its structure is not fixed by this class.
                 */
                private Object userInfoDto;
                /**
                 * created is a raw String with no parsing.
                 */
                private String created;
                /**
                 * sex is a plain int that defaults to 0, with no constants defined here.
                 */
                private int sex;
                private Object truename;
                /**
                 * nickname, mobile and telephone are Strings, while email and qq are typed Object,
                 * so the latter two may need a cast to be read as text.
                 */
                private String nickname;
                private Object email;
                private String mobile;
                private String telephone;
                private Object qq;
                /**
                 * avatar is a String kept exactly as given.
                 */
                private String avatar;
                /**
                 * feedsCount through goldCount are Object-typed even though their names suggest
                 * counts, so arithmetic on them needs a type check and a cast first.
                 */
                private Object feedsCount;
                private Object topicsCount;
                private Object friendsCount;
                private Object viewCount;
                private Object level;
                private Object score;
                private Object prestige;
                private Object goldCount;
                /**
                 * domain through cityId are untyped fields that default to null.
                 */
                private Object domain;
                private Object intro;
                private Object company;
                private Object address;
                private Object idcard;
                private Object cityId;
                /**
                 * latitude and longtitude are Object-typed. The field and accessor names keep the
                 * spelling longtitude, so code that maps by name has to use it as written.
                 */
                private Object latitude;
                private Object longtitude;
                private Object isCity;
                /**
                 * birthday here is an Object, while the dog classes keep birthday as a String.
                 */
                private Object birthday;
                private Object roleId;
                private Object topicPic;
                /**
                 * fromId is an int that defaults to 0, unlike the Object-typed fields around it.
                 */
                private int fromId;
                private Object cityapartId;
                /**
                 * istemp is a boolean whose getter is named isIstemp, so JavaBeans introspection
                 * reports the property as istemp.
                 */
                private boolean istemp;
                private Object username;
                /**
                 * dogs holds DogsBean values, not DogBean, so it cannot take the object returned
                 * by DataBean.getDog() directly.
                 */
                private List<DogsBean> dogs;

                /**
                 * Returns the stored Object; inspect its runtime type before casting.
                 */
                public Object getUserInfoDto() {
                    return userInfoDto;
                }

                public void setUserInfoDto(Object userInfoDto) {
                    this.userInfoDto = userInfoDto;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getUid() {
                    return uid;
                }

                public void setUid(int uid) {
                    this.uid = uid;
                }

                public String getCreated() {
                    return created;
                }

                public void setCreated(String created) {
                    this.created = created;
                }

                public int getSex() {
                    return sex;
                }

                public void setSex(int sex) {
                    this.sex = sex;
                }

                public Object getTruename() {
                    return truename;
                }

                public void setTruename(Object truename) {
                    this.truename = truename;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public Object getEmail() {
                    return email;
                }

                public void setEmail(Object email) {
                    this.email = email;
                }

                public String getMobile() {
                    return mobile;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }

                public String getTelephone() {
                    return telephone;
                }

                public void setTelephone(String telephone) {
                    this.telephone = telephone;
                }

                public Object getQq() {
                    return qq;
                }

                public void setQq(Object qq) {
                    this.qq = qq;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public Object getFeedsCount() {
                    return feedsCount;
                }

                public void setFeedsCount(Object feedsCount) {
                    this.feedsCount = feedsCount;
                }

                public Object getTopicsCount() {
                    return topicsCount;
                }

                public void setTopicsCount(Object topicsCount) {
                    this.topicsCount = topicsCount;
                }

                public Object getFriendsCount() {
                    return friendsCount;
                }

                public void setFriendsCount(Object friendsCount) {
                    this.friendsCount = friendsCount;
                }

                public Object getViewCount() {
                    return viewCount;
                }

                public void setViewCount(Object viewCount) {
                    this.viewCount = viewCount;
                }

                public Object getLevel() {
                    return level;
                }

                public void setLevel(Object level) {
                    this.level = level;
                }

                public Object getScore() {
                    return score;
                }

                public void setScore(Object score) {
                    this.score = score;
                }

                public Object getPrestige() {
                    return prestige;
                }

                public void setPrestige(Object prestige) {
                    this.prestige = prestige;
                }

                public Object getGoldCount() {
                    return goldCount;
                }

                public void setGoldCount(Object goldCount) {
                    this.goldCount = goldCount;
                }

                public Object getDomain() {
                    return domain;
                }

                public void setDomain(Object domain) {
                    this.domain = domain;
                }

                public Object getIntro() {
                    return intro;
                }

                public void setIntro(Object intro) {
                    this.intro = intro;
                }

                public Object getCompany() {
                    return company;
                }

                public void setCompany(Object company) {
                    this.company = company;
                }

                public Object getAddress() {
                    return address;
                }

                public void setAddress(Object address) {
                    this.address = address;
                }

                public Object getIdcard() {
                    return idcard;
                }

                public void setIdcard(Object idcard) {
                    this.idcard = idcard;
                }

                public Object getCityId() {
                    return cityId;
                }

                public void setCityId(Object cityId) {
                    this.cityId = cityId;
                }

                public Object getLatitude() {
                    return latitude;
                }

                public void setLatitude(Object latitude) {
                    this.latitude = latitude;
                }

                public Object getLongtitude() {
                    return longtitude;
                }

                public void setLongtitude(Object longtitude) {
                    this.longtitude = longtitude;
                }

                public Object getIsCity() {
                    return isCity;
                }

                public void setIsCity(Object isCity) {
                    this.isCity = isCity;
                }

                public Object getBirthday() {
                    return birthday;
                }

                public void setBirthday(Object birthday) {
                    this.birthday = birthday;
                }

                public Object getRoleId() {
                    return roleId;
                }

                public void setRoleId(Object roleId) {
                    this.roleId = roleId;
                }

                public Object getTopicPic() {
                    return topicPic;
                }

                public void setTopicPic(Object topicPic) {
                    this.topicPic = topicPic;
                }

                public int getFromId() {
                    return fromId;
                }

                public void setFromId(int fromId) {
                    this.fromId = fromId;
                }

                public Object getCityapartId() {
                    return cityapartId;
                }

                public void setCityapartId(Object cityapartId) {
                    this.cityapartId = cityapartId;
                }

                public boolean isIstemp() {
                    return istemp;
                }

                public void setIstemp(boolean istemp) {
                    this.istemp = istemp;
                }

                public Object getUsername() {
                    return username;
                }

                public void setUsername(Object username) {
                    this.username = username;
                }

                /**
                 * Returns the live list, so changes to it are seen by every holder of this
                 * profile.
                 */
                public List<DogsBean> getDogs() {
                    return dogs;
                }

                public void setDogs(List<DogsBean> dogs) {
                    this.dogs = dogs;
                }

                /**
                 * Element type of ProfileBean.dogs. It declares the same fields as DogBean but is
                 * a separate class with its own WarrantyBeanX, so a change to the fields of one
                 * class is not carried over to the other.
                 */
                public static class DogsBean implements Serializable {

                    /**
                     * id, petid and ownerId are three independent ints, and no code keeps them
                     * consistent with one another.
                     */
                    private int id;
                    /**
                     * warrantyname, warrantystate and warrantytype sit beside the nested warranty
                     * object; nothing copies values between them, so they can disagree.
                     */
                    private String warrantyname;
                    private int warrantystate;
                    private int warrantytype;
                    /**
                     * warrantystart and warrantystartStr are both Strings set separately, and the
                     * same goes for warrantyend and warrantyendStr; neither member of a pair is
                     * formatted from the other.
                     */
                    private String warrantystart;
                    private String warrantystartStr;
                    private String warrantyendStr;
                    private String warrantyend;
                    private String categoryname;
                    /**
                     * petid is stored apart from id, so a dog can report different values for the
                     * two.
                     */
                    private int petid;
                    /**
                     * user, categoryId and apartcityId are Object-typed and null by default.
                     */
                    private Object user;
                    private Object categoryId;
                    private Object apartcityId;
                    /**
                     * blood is a String, while fatherBlood and matherBlood are typed Object, and
                     * the nested warranty has its own blood field; nothing here makes them agree.
                     */
                    private String blood;
                    private Object earNo;
                    /**
                     * sex is a plain int with no constants defined here.
                     */
                    private int sex;
                    private String name;
                    private Object intro;
                    private Object fatherBlood;
                    private Object matherBlood;
                    /**
                     * birthday and birthdayDate are two independent Strings, and neither is
                     * parsed.
                     */
                    private String birthday;
                    private String birthdayDate;
                    private String avatar;
                    /**
                     * height is typed Object while weight is a float, so they need different
                     * handling when read.
                     */
                    private Object height;
                    /**
                     * weight defaults to 0.0f when it was never set.
                     */
                    private float weight;
                    /**
                     * ownerId is a stored int, and nothing here checks it against the id or uid of
                     * the enclosing ProfileBean.
                     */
                    private int ownerId;
                    /**
                     * sireId through favoriteCount are untyped fields that default to null.
                     */
                    private Object sireId;
                    private Object status;
                    private Object viewed;
                    private Object zan;
                    private Object commentCount;
                    private Object favoriteCount;
                    /**
                     * created is a String, while updated is typed Object.
                     */
                    private String created;
                    private Object updated;
                    /**
                     * deleted is an int that can hold values other than 0 and 1.
                     */
                    private int deleted;
                    private Object command;
                    /**
                     * classify is a plain int with no range check.
                     */
                    private int classify;
                    /**
                     * chip is a String stored as given.
                     */
                    private String chip;
                    private Object isok;
                    /**
                     * price is a float while deposit is an int, so a fractional deposit has to be
                     * rounded by whoever sets it.
                     */
                    private float price;
                    private int deposit;
                    /**
                     * state here belongs to the dog and is separate from ShopListData.state.
                     */
                    private int state;
                    /**
                     * recommended and shareIntro are untyped and null by default.
                     */
                    private Object recommended;
                    private Object shareIntro;
                    /**
                     * warranty is a WarrantyBeanX and may be null; it is not populated from the
                     * warranty fields of this dog.
                     */
                    private WarrantyBeanX warranty;

                    /**
                     * Returns the stored int id, which is 0 on a fresh object.
                     */
                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public String getWarrantyname() {
                        return warrantyname;
                    }

                    public void setWarrantyname(String warrantyname) {
                        this.warrantyname = warrantyname;
                    }

                    public int getWarrantystate() {
                        return warrantystate;
                    }

                    public void setWarrantystate(int warrantystate) {
                        this.warrantystate = warrantystate;
                    }

                    public int getWarrantytype() {
                        return warrantytype;
                    }

                    public void setWarrantytype(int warrantytype) {
                        this.warrantytype = warrantytype;
                    }

                    /**
                     * Returns the String as stored, with no date conversion.
                     */
                    public String getWarrantystart() {
                        return warrantystart;
                    }

                    public void setWarrantystart(String warrantystart) {
                        this.warrantystart = warrantystart;
                    }

                    public String getWarrantystartStr() {
                        return warrantystartStr;
                    }

                    public void setWarrantystartStr(String warrantystartStr) {
                        this.warrantystartStr = warrantystartStr;
                    }

                    public String getWarrantyendStr() {
                        return warrantyendStr;
                    }

                    public void setWarrantyendStr(String warrantyendStr) {
                        this.warrantyendStr = warrantyendStr;
                    }

                    public String getWarrantyend() {
                        return warrantyend;
                    }

                    public void setWarrantyend(String warrantyend) {
                        this.warrantyend = warrantyend;
                    }

                    public String getCategoryname() {
                        return categoryname;
                    }

                    public void setCategoryname(String categoryname) {
                        this.categoryname = categoryname;
                    }

                    public int getPetid() {
                        return petid;
                    }

                    public void setPetid(int petid) {
                        this.petid = petid;
                    }

                    public Object getUser() {
                        return user;
                    }

                    public void setUser(Object user) {
                        this.user = user;
                    }

                    public Object getCategoryId() {
                        return categoryId;
                    }

                    public void setCategoryId(Object categoryId) {
                        this.categoryId = categoryId;
                    }

                    public Object getApartcityId() {
                        return apartcityId;
                    }

                    public void setApartcityId(Object apartcityId) {
                        this.apartcityId = apartcityId;
                    }

                    public String getBlood() {
                        return blood;
                    }

                    public void setBlood(String blood) {
                        this.blood = blood;
                    }

                    public Object getEarNo() {
                        return earNo;
                    }

                    public void setEarNo(Object earNo) {
                        this.earNo = earNo;
                    }

                    public int getSex() {
                        return sex;
                    }

                    public void setSex(int sex) {
                        this.sex = sex;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public Object getIntro() {
                        return intro;
                    }

                    public void setIntro(Object intro) {
                        this.intro = intro;
                    }

                    public Object getFatherBlood() {
                        return fatherBlood;
                    }

                    public void setFatherBlood(Object fatherBlood) {
                        this.fatherBlood = fatherBlood;
                    }

                    public Object getMatherBlood() {
                        return matherBlood;
                    }

                    public void setMatherBlood(Object matherBlood) {
                        this.matherBlood = matherBlood;
                    }

                    public String getBirthday() {
                        return birthday;
                    }

                    public void setBirthday(String birthday) {
                        this.birthday = birthday;
                    }

                    public String getBirthdayDate() {
                        return birthdayDate;
                    }

                    public void setBirthdayDate(String birthdayDate) {
                        this.birthdayDate = birthdayDate;
                    }

                    public String getAvatar() {
                        return avatar;
                    }

                    public void setAvatar(String avatar) {
                        this.avatar = avatar;
                    }

                    public Object getHeight() {
                        return height;
                    }

                    public void setHeight(Object height) {
                        this.height = height;
                    }

                    /**
                     * Returns the stored float weight, 0.0f if setWeight was never called.
                     */
                    public float getWeight() {
                        return weight;
                    }

                    public void setWeight(float weight) {
                        this.weight = weight;
                    }

                    public int getOwnerId() {
                        return ownerId;
                    }

                    public void setOwnerId(int ownerId) {
                        this.ownerId = ownerId;
                    }

                    public Object getSireId() {
                        return sireId;
                    }

                    public void setSireId(Object sireId) {
                        this.sireId = sireId;
                    }

                    public Object getStatus() {
                        return status;
                    }

                    public void setStatus(Object status) {
                        this.status = status;
                    }

                    public Object getViewed() {
                        return viewed;
                    }

                    public void setViewed(Object viewed) {
                        this.viewed = viewed;
                    }

                    public Object getZan() {
                        return zan;
                    }

                    public void setZan(Object zan) {
                        this.zan = zan;
                    }

                    public Object getCommentCount() {
                        return commentCount;
                    }

                    public void setCommentCount(Object commentCount) {
                        this.commentCount = commentCount;
                    }

                    public Object getFavoriteCount() {
                        return favoriteCount;
                    }

                    public void setFavoriteCount(Object favoriteCount) {
                        this.favoriteCount = favoriteCount;
                    }

                    public String getCreated() {
                        return created;
                    }

                    public void setCreated(String created) {
                        this.created = created;
                    }

                    public Object getUpdated() {
                        return updated;
                    }

                    public void setUpdated(Object updated) {
                        this.updated = updated;
                    }

                    public int getDeleted() {
                        return deleted;
                    }

                    public void setDeleted(int deleted) {
                        this.deleted = deleted;
                    }

                    public Object getCommand() {
                        return command;
                    }

                    public void setCommand(Object command) {
                        this.command = command;
                    }

                    public int getClassify() {
                        return classify;
                    }

                    public void setClassify(int classify) {
                        this.classify = classify;
                    }

                    public String getChip() {
                        return chip;
                    }

                    public void setChip(String chip) {
                        this.chip = chip;
                    }

                    public Object getIsok() {
                        return isok;
                    }

                    public void setIsok(Object isok) {
                        this.isok = isok;
                    }

                    public float getPrice() {
                        return price;
                    }

                    public void setPrice(float price) {
                        this.price = price;
                    }

                    public int getDeposit() {
                        return deposit;
                    }

                    public void setDeposit(int deposit) {
                        this.deposit = deposit;
                    }

                    public int getState() {
                        return state;
                    }

                    public void setState(int state) {
                        this.state = state;
                    }

                    public Object getRecommended() {
                        return recommended;
                    }

                    public void setRecommended(Object recommended) {
                        this.recommended = recommended;
                    }

                    public Object getShareIntro() {
                        return shareIntro;
                    }

                    public void setShareIntro(Object shareIntro) {
                        this.shareIntro = shareIntro;
                    }

                    /**
                     * Returns the nested warranty reference itself, not a copy.
                     */
                    public WarrantyBeanX getWarranty() {
                        return warranty;
                    }

                    public void setWarranty(WarrantyBeanX warranty) {
                        this.warranty = warranty;
                    }

                    /**
                     * Warranty nested in DogsBean, with a String id, an int type and three
                     * Strings. It is field-for-field the same as WarrantyBean but a distinct type,
                     * so a value of one cannot be assigned to the other.
                     */
                    public static class WarrantyBeanX implements Serializable {

                        /**
                         * id is a String here, unlike the int id of the DogsBean that holds this
                         * warranty.
                         */
                        private String id;
                        /**
                         * type is an int that defaults to 0, independent of warrantytype on the
                         * owning dog.
                         */
                        private int type;
                        /**
                         * blood is kept apart from the owning DogsBean.blood.
                         */
                        private String blood;
                        /**
                         * endtime and starttime are raw Strings, and nothing checks that the start
                         * comes before the end.
                         */
                        private String endtime;
                        private String starttime;

                        public String getId() {
                            return id;
                        }

                        public void setId(String id) {
                            this.id = id;
                        }

                        public String getBlood() {
                            return blood;
                        }

                        public void setBlood(String blood) {
                            this.blood = blood;
                        }

                        public String getStarttime() {
                            return starttime;
                        }

                        public void setStarttime(String starttime) {
                            this.starttime = starttime;
                        }

                        public String getEndtime() {
                            return endtime;
                        }

                        public void setEndtime(String endtime) {
                            this.endtime = endtime;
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

            /**
             * Type of DataBean.dog. It declares the same fields as DogsBean but is a separate
             * class with its own WarrantyBean, so values move between the two only by copying each
             * field.
             */
            public static class DogBean implements Serializable {

                /**
                 * id, petid and ownerId are separate ints, and none is derived from another.
                 */
                private int id;
                /**
                 * These warranty fields duplicate what the nested WarrantyBean can hold, with no
                 * synchronization between them.
                 */
                private String warrantyname;
                private int warrantystate;
                private int warrantytype;
                /**
                 * warrantystart and warrantystartStr are set independently of each other, as are
                 * warrantyend and warrantyendStr.
                 */
                private String warrantystart;
                private String warrantystartStr;
                private String warrantyendStr;
                private String warrantyend;
                private String categoryname;
                /**
                 * petid has no enforced link to id or to DataBean.dogid.
                 */
                private int petid;
                private Object user;
                private Object categoryId;
                private Object apartcityId;
                /**
                 * blood is a String, while fatherBlood and matherBlood are typed Object.
                 */
                private String blood;
                private Object earNo;
                private int sex;
                private String name;
                private Object intro;
                private Object fatherBlood;
                private Object matherBlood;
                /**
                 * birthday and birthdayDate are two unparsed Strings that can differ.
                 */
                private String birthday;
                private String birthdayDate;
                private String avatar;
                /**
                 * height is typed Object while weight is a float.
                 */
                private Object height;
                private float weight;
                /**
                 * ownerId is not checked against DataBean.profileid or against the profile's uid.
                 */
                private int ownerId;
                /**
                 * sireId through favoriteCount default to null and accept any value.
                 */
                private Object sireId;
                private Object status;
                private Object viewed;
                private Object zan;
                private Object commentCount;
                private Object favoriteCount;
                /**
                 * created is a String, while updated is typed Object.
                 */
                private String created;
                private Object updated;
                /**
                 * deleted is an int, not a boolean, so values other than 0 and 1 are possible.
                 */
                private int deleted;
                private Object command;
                private int classify;
                private String chip;
                private Object isok;
                /**
                 * price is a float while deposit is an int.
                 */
                private float price;
                private int deposit;
                /**
                 * state is this dog's own int and is separate from every other state field in the
                 * tree.
                 */
                private int state;
                private Object recommended;
                private Object shareIntro;
                /**
                 * warranty is a WarrantyBean reference that may be null.
                 */
                private WarrantyBean warranty;

                /**
                 * Returns the stored int, 0 when never set.
                 */
                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getWarrantyname() {
                    return warrantyname;
                }

                public void setWarrantyname(String warrantyname) {
                    this.warrantyname = warrantyname;
                }

                public int getWarrantystate() {
                    return warrantystate;
                }

                public void setWarrantystate(int warrantystate) {
                    this.warrantystate = warrantystate;
                }

                public int getWarrantytype() {
                    return warrantytype;
                }

                public void setWarrantytype(int warrantytype) {
                    this.warrantytype = warrantytype;
                }

                public String getWarrantystart() {
                    return warrantystart;
                }

                public void setWarrantystart(String warrantystart) {
                    this.warrantystart = warrantystart;
                }

                public String getWarrantystartStr() {
                    return warrantystartStr;
                }

                public void setWarrantystartStr(String warrantystartStr) {
                    this.warrantystartStr = warrantystartStr;
                }

                public String getWarrantyendStr() {
                    return warrantyendStr;
                }

                public void setWarrantyendStr(String warrantyendStr) {
                    this.warrantyendStr = warrantyendStr;
                }

                public String getWarrantyend() {
                    return warrantyend;
                }

                public void setWarrantyend(String warrantyend) {
                    this.warrantyend = warrantyend;
                }

                public String getCategoryname() {
                    return categoryname;
                }

                public void setCategoryname(String categoryname) {
                    this.categoryname = categoryname;
                }

                public int getPetid() {
                    return petid;
                }

                public void setPetid(int petid) {
                    this.petid = petid;
                }

                public Object getUser() {
                    return user;
                }

                public void setUser(Object user) {
                    this.user = user;
                }

                public Object getCategoryId() {
                    return categoryId;
                }

                public void setCategoryId(Object categoryId) {
                    this.categoryId = categoryId;
                }

                public Object getApartcityId() {
                    return apartcityId;
                }

                public void setApartcityId(Object apartcityId) {
                    this.apartcityId = apartcityId;
                }

                public String getBlood() {
                    return blood;
                }

                public void setBlood(String blood) {
                    this.blood = blood;
                }

                public Object getEarNo() {
                    return earNo;
                }

                public void setEarNo(Object earNo) {
                    this.earNo = earNo;
                }

                public int getSex() {
                    return sex;
                }

                public void setSex(int sex) {
                    this.sex = sex;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public Object getIntro() {
                    return intro;
                }

                public void setIntro(Object intro) {
                    this.intro = intro;
                }

                public Object getFatherBlood() {
                    return fatherBlood;
                }

                public void setFatherBlood(Object fatherBlood) {
                    this.fatherBlood = fatherBlood;
                }

                public Object getMatherBlood() {
                    return matherBlood;
                }

                public void setMatherBlood(Object matherBlood) {
                    this.matherBlood = matherBlood;
                }

                public String getBirthday() {
                    return birthday;
                }

                public void setBirthday(String birthday) {
                    this.birthday = birthday;
                }

                public String getBirthdayDate() {
                    return birthdayDate;
                }

                public void setBirthdayDate(String birthdayDate) {
                    this.birthdayDate = birthdayDate;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public Object getHeight() {
                    return height;
                }

                public void setHeight(Object height) {
                    this.height = height;
                }

                public float getWeight() {
                    return weight;
                }

                public void setWeight(float weight) {
                    this.weight = weight;
                }

                public int getOwnerId() {
                    return ownerId;
                }

                public void setOwnerId(int ownerId) {
                    this.ownerId = ownerId;
                }

                public Object getSireId() {
                    return sireId;
                }

                public void setSireId(Object sireId) {
                    this.sireId = sireId;
                }

                public Object getStatus() {
                    return status;
                }

                public void setStatus(Object status) {
                    this.status = status;
                }

                public Object getViewed() {
                    return viewed;
                }

                public void setViewed(Object viewed) {
                    this.viewed = viewed;
                }

                public Object getZan() {
                    return zan;
                }

                public void setZan(Object zan) {
                    this.zan = zan;
                }

                public Object getCommentCount() {
                    return commentCount;
                }

                public void setCommentCount(Object commentCount) {
                    this.commentCount = commentCount;
                }

                public Object getFavoriteCount() {
                    return favoriteCount;
                }

                public void setFavoriteCount(Object favoriteCount) {
                    this.favoriteCount = favoriteCount;
                }

                public String getCreated() {
                    return created;
                }

                public void setCreated(String created) {
                    this.created = created;
                }

                public Object getUpdated() {
                    return updated;
                }

                public void setUpdated(Object updated) {
                    this.updated = updated;
                }

                public int getDeleted() {
                    return deleted;
                }

                public void setDeleted(int deleted) {
                    this.deleted = deleted;
                }

                public Object getCommand() {
                    return command;
                }

                public void setCommand(Object command) {
                    this.command = command;
                }

                public int getClassify() {
                    return classify;
                }

                public void setClassify(int classify) {
                    this.classify = classify;
                }

                public String getChip() {
                    return chip;
                }

                public void setChip(String chip) {
                    this.chip = chip;
                }

                public Object getIsok() {
                    return isok;
                }

                public void setIsok(Object isok) {
                    this.isok = isok;
                }

                public float getPrice() {
                    return price;
                }

                public void setPrice(float price) {
                    this.price = price;
                }

                public int getDeposit() {
                    return deposit;
                }

                public void setDeposit(int deposit) {
                    this.deposit = deposit;
                }

                public int getState() {
                    return state;
                }

                public void setState(int state) {
                    this.state = state;
                }

                public Object getRecommended() {
                    return recommended;
                }

                public void setRecommended(Object recommended) {
                    this.recommended = recommended;
                }

                public Object getShareIntro() {
                    return shareIntro;
                }

                public void setShareIntro(Object shareIntro) {
                    this.shareIntro = shareIntro;
                }

                /**
                 * Returns the shared WarrantyBean reference, so edits made through it change this
                 * dog's warranty.
                 */
                public WarrantyBean getWarranty() {
                    return warranty;
                }

                public void setWarranty(WarrantyBean warranty) {
                    this.warranty = warranty;
                }

                /**
                 * Warranty nested in DogBean, with a String id, an int type and three Strings, all
                 * stored as given.
                 */
                public static class WarrantyBean implements Serializable {

                    /**
                     * id is a String, unlike the owning DogBean's int id.
                     */
                    private String id;
                    /**
                     * type is an int that defaults to 0 and is kept separately from warrantytype
                     * on the owning dog.
                     */
                    private int type;
                    /**
                     * blood here is not linked to DogBean.blood.
                     */
                    private String blood;
                    /**
                     * endtime and starttime are unparsed Strings with no ordering check between
                     * them.
                     */
                    private String endtime;
                    private String starttime;

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getBlood() {
                        return blood;
                    }

                    public void setBlood(String blood) {
                        this.blood = blood;
                    }

                    public String getStarttime() {
                        return starttime;
                    }

                    public void setStarttime(String starttime) {
                        this.starttime = starttime;
                    }

                    public String getEndtime() {
                        return endtime;
                    }

                    public void setEndtime(String endtime) {
                        this.endtime = endtime;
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
