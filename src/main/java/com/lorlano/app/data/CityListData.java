/*
 * Mutable pair of a city id and a city name, both Strings, so an id like "010" keeps its leading
 * zero.
 */
package com.lorlano.app.data;

/**
 * A province or city row of the local city database.
 */
public class CityListData {
    private String cityId;
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
