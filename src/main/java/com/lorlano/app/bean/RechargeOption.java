/*
 * Stores one recharge option: an id, title and advert text, a memlv value, cash and profit
 * amounts, four rate values (xizaorate, beautyrate, productrate, medicalrate) and an isSelect
 * value. Each getter and setter reads or writes its field directly, with no checks. Any value is
 * stored as given, including a negative amount or a null title.
 */
package com.lorlano.app.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and copies serialized before the change no longer read back.
 */
public class RechargeOption implements Serializable {
    private int id;
    private String title;
    private String advert;
    private int memlv;
    private float cash;
    private float profit;
    private float xizaorate;
    private float beautyrate;
    private float productrate;
    private float medicalrate;
    /**
     * isSelect is an int rather than a boolean, and nothing here limits it to 0 and 1; a new
     * instance holds 0.
     */
    private int isSelect;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdvert() {
        return advert;
    }

    public void setAdvert(String advert) {
        this.advert = advert;
    }

    public int getMemlv() {
        return memlv;
    }

    public void setMemlv(int memlv) {
        this.memlv = memlv;
    }

    public float getCash() {
        return cash;
    }

    public void setCash(float cash) {
        this.cash = cash;
    }

    public float getProfit() {
        return profit;
    }

    public void setProfit(float profit) {
        this.profit = profit;
    }

    public float getXizaorate() {
        return xizaorate;
    }

    public void setXizaorate(float xizaorate) {
        this.xizaorate = xizaorate;
    }

    public float getBeautyrate() {
        return beautyrate;
    }

    public void setBeautyrate(float beautyrate) {
        this.beautyrate = beautyrate;
    }

    public float getProductrate() {
        return productrate;
    }

    public void setProductrate(float productrate) {
        this.productrate = productrate;
    }

    public float getMedicalrate() {
        return medicalrate;
    }

    public void setMedicalrate(float medicalrate) {
        this.medicalrate = medicalrate;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
