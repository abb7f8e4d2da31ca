/*
 * Holds two int counters with plain accessors; both read 0 until they are set.
 */
package com.lorlano.app.bean;

public class UiMeCount {
    /**
     * The fields are package-private, so same-package code can read or write them without going
     * through the setters.
     */
    int couponcount;//优惠券数量
    int nopaycount;//待消费数量
    public int getCouponcount() {
        return couponcount;
    }

    public void setCouponcount(int couponcount) {
        this.couponcount = couponcount;
    }

    public int getNopaycount() {
        return nopaycount;
    }

    public void setNopaycount(int nopaycount) {
        this.nopaycount = nopaycount;
    }
}
