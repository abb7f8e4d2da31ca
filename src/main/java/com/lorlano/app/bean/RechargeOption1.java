/*
 * Wraps a single RechargeOption under data; getData returns null until setData is called.
 */
package com.lorlano.app.bean;

public class RechargeOption1 {
    private RechargeOption data;

    public RechargeOption getData() {
        return data;
    }

    public void setData(RechargeOption data) {
        this.data = data;
    }
}
