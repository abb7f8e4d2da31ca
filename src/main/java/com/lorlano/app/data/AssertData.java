/*
 * Read-only holder of the user's float balance, the alipay and mobile strings, and the qrCode and
 * recommendUrl strings of an invitation.
 */
package com.lorlano.app.data;

/**
 * The user's balance, withdrawal account and invitation (QR code and link).
 */
public class AssertData {
    /**
     * Unlike the reply classes it does not extend BaseResult, so it has only the five fields
     * below.
     */
    private float profit;
    private String alipay;
    private String mobile;
    private String qrCode;
    private String recommendUrl;

    public float getProfit() {
        return profit;
    }

    public String getAlipay() {
        return alipay;
    }

    public String getMobile() {
        return mobile;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }
}
