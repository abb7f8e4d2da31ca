/*
 * Stores a latitude and longitude pair as text and is Serializable, so the values keep their
 * textual form and must be parsed, for example with Double.parseDouble(latitude), before any
 * arithmetic.
 */
package com.lorlano.app.bean;

import java.io.Serializable;

/**
 * Coordinates as the server expects them (strings; "longtitude" as spelt by the API).
 */
public class Location implements Serializable {
    private String latitude;
    private String longtitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(String longtitude) {
        this.longtitude = longtitude;
    }
}
