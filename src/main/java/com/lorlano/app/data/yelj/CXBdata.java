/*
 * Keeps buyid as a string, paycount as a float and pay as a nested PayIdData; only pay lacks a
 * setter.
 */
package com.lorlano.app.data.yelj;

import java.io.Serializable;

/**
 * An order created on the server: its id, the amount to pay and the payment parameters.
 */
public class CXBdata implements Serializable {
    private String buyid;
    /**
     * paycount is a float, so 0.1f is stored as about 0.100000001; round it to two places before
     * display.
     */
    private float paycount;
    private PayIdData pay;

    public String getBuyid() {
        return buyid;
    }

    public void setBuyid(String buyid) {
        this.buyid = buyid;
    }

    public float getPaycount() {
        return paycount;
    }

    public void setPaycount(float paycount) {
        this.paycount = paycount;
    }

    public PayIdData getPay() {
        return pay;
    }
}
