/*
 * Holds one pet's fields as a Serializable bean so a whole record can be put in an Intent extra
 * and read back on another screen. It has no logic beyond getters and setters. Java serialization
 * writes every non-transient field it references, so the nested Petvarieties and any User stored
 * in user are written along with it and must be serializable when set.
 */
package com.lorlano.app.bean;

import java.io.Serializable;

/**
 * A pet record (/dog/save, /dog/list); passed between screens as an extra.
 */
public class PetInfo implements Serializable {
    /**
     * Numeric pet id; an int field defaults to 0 until set, so 0 also means a record that was
     * never given an id.
     */
    private int petid;
    private String name;
    private String avatar;
    private int sex;
    private String birthday;
    /**
     * classify and varieties are kept as plain int codes, next to the separate petvarieties object
     * that carries a variety name.
     */
    private int classify;
    private int varieties;
    private Petvarieties petvarieties;
    private String categoryName;
    private String chip;
    private String fatherchip;
    private String montherchip;
    private int state;
    /**
     * price is a primitive double and reads 0.0 when absent, while deposit is a boxed Double that
     * stays null, so an unset deposit can be told apart from a zero one.
     */
    private double price;
    private Double deposit;
    private String starttime;
    private String endtime;
    /**
     * weight is a float, unlike price, so it holds fewer significant digits.
     */
    private float weight;
    private String warranties;
    private String lastvaccin;
    private String lastrabid;
    private String lastwaiqu;
    private String lastneiqu;
    private String lastwash;
    /**
     * castrate, checked, ismember and zan are int flags and counters, each 0 until set or read in.
     */
    private int castrate;
    private int checked;
    private int ismember;
    private int zan;
    private User user;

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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public int getVarieties() {
        return varieties;
    }

    public void setVarieties(int varieties) {
        this.varieties = varieties;
    }

    /**
     * Returns null when no Petvarieties object was set or read in, so callers should check it
     * before calling getName.
     */
    public Petvarieties getPetvarieties() {
        return petvarieties;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getChip() {
        return chip;
    }

    public void setChip(String chip) {
        this.chip = chip;
    }

    public String getFatherchip() {
        return fatherchip;
    }

    public void setFatherchip(String fatherchip) {
        this.fatherchip = fatherchip;
    }

    public String getMontherchip() {
        return montherchip;
    }

    public void setMontherchip(String montherchip) {
        this.montherchip = montherchip;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Accepts null, which leaves the deposit unset rather than zero.
     */
    public void setDeposit(Double deposit) {
        this.deposit = deposit;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public float getWeight() {
        return weight;
    }

    public String getWarranties() {
        return warranties;
    }

    public void setLastvaccin(String lastvaccin) {
        this.lastvaccin = lastvaccin;
    }

    public void setLastrabid(String lastrabid) {
        this.lastrabid = lastrabid;
    }

    public void setLastwaiqu(String lastwaiqu) {
        this.lastwaiqu = lastwaiqu;
    }

    public void setLastneiqu(String lastneiqu) {
        this.lastneiqu = lastneiqu;
    }

    public void setLastwash(String lastwash) {
        this.lastwash = lastwash;
    }

    public int getCastrate() {
        return castrate;
    }

    public void setCastrate(int castrate) {
        this.castrate = castrate;
    }

    public int getChecked() {
        return checked;
    }

    public int getIsmember() {
        return ismember;
    }

    public int getZan() {
        return zan;
    }

    public User getUser() {
        return user;
    }

    /**
     * Static nested, so an instance holds no hidden reference to an outer PetInfo and serializes
     * on its own; only its name is kept.
     */
    public static class Petvarieties implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
