/*
 * Serializable, read-only record with a uid, name, logo, address, opening time and a double
 * distance. It has no setters or constructor, so the fields are only filled by means outside these
 * accessors.
 */
package com.lorlano.app.data;

import java.io.Serializable;

/**
 * A pet shop / hospital in the nearby list (cached in table "shoplist").
 */
public class PetShopListData implements Serializable {
    private int uid;
    private String name;
    private String logo;
    private String address;
    private String opentime;
    /**
     * distance is a double here, so it compares numerically without any parsing.
     */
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

    public String getOpentime() {
        return opentime;
    }

    public double getDistance() {
        return distance;
    }
}
