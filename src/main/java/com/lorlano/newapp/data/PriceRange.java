/*
 * Holds one price filter option: the label shown in the list and its lower and upper prices as
 * doubles. The constructor takes them in start, label, end order, and setters can change each one
 * later.
 */
package com.lorlano.newapp.data;

/**
 * One row of the pet-list price filter: start price, label, end price.
 */
public class PriceRange {
    private double startprice;
    private String name;
    private double endprice;

    public PriceRange(double startprice, String name, double endprice) {
        this.startprice = startprice;
        this.name = name;
        this.endprice = endprice;
    }

    public double getStartprice() {
        return startprice;
    }

    public void setStartprice(double startprice) {
        this.startprice = startprice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getEndprice() {
        return endprice;
    }

    public void setEndprice(double endprice) {
        this.endprice = endprice;
    }
}
