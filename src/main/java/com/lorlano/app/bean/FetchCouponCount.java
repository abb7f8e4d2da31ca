/*
 * The reply's data key holds a bare integer, read here alongside the inherited status fields.
 */
package com.lorlano.app.bean;

/**
 * The number of coupons usable for an order.
 */
public class FetchCouponCount extends BaseResult {
    private int data;

    public int getData() {
        return data;
    }
}
