/*
 * Models a list of pet records, each a DataBean that nests one InfoBean, and HCResult reuses
 * DataBean for a single pet. DataBean and InfoBean both implement Serializable but the outer
 * NewPetInfo does not, so only single records, not the wrapper, can go through Java serialization.
 * Every member is a plain field with a getter and setter and no checks, defaults or conversions.
 */
package com.lorlano.app.data.game;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike HCResult, this wrapper does not extend BaseResult, so it carries nothing but the data
 * list.
 */
public class NewPetInfo {
    /**
     * data stays null until setData is called or it is filled reflectively, so check it before
     * iterating; an empty list yields no records.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One pet record. Being Serializable it can be written out as a whole, and that also requires
     * info to be Serializable, which InfoBean is.
     */
    public static class DataBean implements Serializable {
        private int petid;
        private String name;
        private String avatar;
        /**
         * age and birthday are both strings kept as received; nothing here derives one from the
         * other, so they can disagree.
         */
        private String age;
        private String birthday;
        /**
         * sex, state, classify, castrate and color are int codes with no range check, and an unset
         * one reads 0.
         */
        private int sex;
        private int state;
        private int classify;
        private String categoryname;
        private int castrate;
        private int color;
        /**
         * qr is a string exposed through getqr and setQr.
         */
        private String qr;
        /**
         * The five last* strings pair by name with the five *Remind strings below, for example
         * lastWash with washRemind; castrate has castrateRemind but no last* field.
         */
        private String lastNeiqu;
        private String lastWaiqu;
        private String lastVaccin;
        private String lastRabid;
        private String lastWash;
        private String neiquRemind;
        private String waiquRemind;
        private String vaccinRemind;
        private String rabidRemind;
        private String washRemind;
        private String castrateRemind;
        /**
         * info is a separate nested object that stays null when absent, so reach its totals
         * through a null check.
         */
        private InfoBean info;

        public int getPetid() {
            return petid;
        }

        public void setPetid(int petid) {
            this.petid = petid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getClassify() {
            return classify;
        }

        public void setClassify(int classify) {
            this.classify = classify;
        }

        public String getCategoryname() {
            return categoryname;
        }

        public void setCategoryname(String categoryname) {
            this.categoryname = categoryname;
        }

        public int getCastrate() {
            return castrate;
        }

        public void setCastrate(int castrate) {
            this.castrate = castrate;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        /**
         * Spelled getqr with a lower-case q, unlike setQr, so callers and any name-based lookup
         * must use this exact form.
         */
        public String getqr() {
            return qr;
        }

        public void setQr(String qr) {
            this.qr = qr;
        }

        public String getLastNeiqu() {
            return lastNeiqu;
        }

        public void setLastNeiqu(String lastNeiqu) {
            this.lastNeiqu = lastNeiqu;
        }

        public String getLastWaiqu() {
            return lastWaiqu;
        }

        public void setLastWaiqu(String lastWaiqu) {
            this.lastWaiqu = lastWaiqu;
        }

        public String getLastVaccin() {
            return lastVaccin;
        }

        public void setLastVaccin(String lastVaccin) {
            this.lastVaccin = lastVaccin;
        }

        public String getLastRabid() {
            return lastRabid;
        }

        public void setLastRabid(String lastRabid) {
            this.lastRabid = lastRabid;
        }

        public String getLastWash() {
            return lastWash;
        }

        public void setLastWash(String lastWash) {
            this.lastWash = lastWash;
        }

        public String getNeiquRemind() {
            return neiquRemind;
        }

        public void setNeiquRemind(String neiquRemind) {
            this.neiquRemind = neiquRemind;
        }

        public String getWaiquRemind() {
            return waiquRemind;
        }

        public void setWaiquRemind(String waiquRemind) {
            this.waiquRemind = waiquRemind;
        }

        public String getVaccinRemind() {
            return vaccinRemind;
        }

        public void setVaccinRemind(String vaccinRemind) {
            this.vaccinRemind = vaccinRemind;
        }

        public String getRabidRemind() {
            return rabidRemind;
        }

        public void setRabidRemind(String rabidRemind) {
            this.rabidRemind = rabidRemind;
        }

        public String getWashRemind() {
            return washRemind;
        }

        public void setWashRemind(String washRemind) {
            this.washRemind = washRemind;
        }

        public String getCastrateRemind() {
            return castrateRemind;
        }

        public void setCastrateRemind(String castrateRemind) {
            this.castrateRemind = castrateRemind;
        }

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        /**
         * Per-pet totals kept as text; it repeats the three *TotalStr fields of
         * PetUserInfo.DataBean but has uid in place of index and no totalStr.
         */
        public static class InfoBean implements Serializable {
            private int id;
            /**
             * uid is a long here while MyAttentiontData and GroupPurchase.BuyerBean hold uid as
             * int; casting this one to int keeps only the low 32 bits, so 4294967297L becomes 1.
             */
            private long uid;
            /**
             * The totals are strings, so any arithmetic on them needs parsing first, and a null or
             * non-numeric value makes that parse throw.
             */
            private String foodTotalStr;
            private String tinTotalStr;
            private String nutritionTotalStr;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public long getUid() {
                return uid;
            }

            public void setUid(long uid) {
                this.uid = uid;
            }

            public String getFoodTotalStr() {
                return foodTotalStr;
            }

            public void setFoodTotalStr(String foodTotalStr) {
                this.foodTotalStr = foodTotalStr;
            }

            public String getTinTotalStr() {
                return tinTotalStr;
            }

            public void setTinTotalStr(String tinTotalStr) {
                this.tinTotalStr = tinTotalStr;
            }

            public String getNutritionTotalStr() {
                return nutritionTotalStr;
            }

            public void setNutritionTotalStr(String nutritionTotalStr) {
                this.nutritionTotalStr = nutritionTotalStr;
            }
        }
    }
}
