/*
 * A serializable carrier for one address, so it can travel in an intent extra and be read back
 * from a picker. Any field type added later must also be serializable, or writing the extra fails.
 * The int ids stay 0 until set, and the strings stay null.
 */
package com.lorlano.app.bean;

import java.io.Serializable;

/**
 * A delivery address of the user; passed between the address and order screens as an extra.
 */
public class AddressDto implements Serializable {
    private int addrid;
    private String name;
    private String telephone;
    private String address;
    private int provinceId;
    private int cityId;
    private int areaId;
    /**
     * The three name fields have getters only, so they are filled only when the object is parsed
     * or deserialized, never by code here.
     */
    private String provincename;
    private String cityname;
    private String areaname;
    /**
     * buyid is a string, unlike the int addrid, and can be set separately from the address fields.
     */
    private String buyid;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getProvincename() {
        return provincename;
    }

    public String getCityname() {
        return cityname;
    }

    public String getAreaname() {
        return areaname;
    }

    public String getBuyid() {
        return buyid;
    }

    public void setBuyid(String buyid) {
        this.buyid = buyid;
    }
}
