/*
 * Read-only holder for one free-gift item with an id, title, small picture, two counts and a
 * price. It has getters only, so no field is ever assigned inside the class and a new instance
 * reads 0, 0f and null.
 */
package com.lorlano.app.data;

/**
 * A free gift that friends help to claim.
 */
public class ExemptionData {
    private int id;
    private String title;
    private String imgsmall;
    private int number;
    private float price;
    private int total;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgsmall() {
        return imgsmall;
    }

    public int getNumber() {
        return number;
    }

    public float getPrice() {
        return price;
    }

    public int getTotal() {
        return total;
    }
}
