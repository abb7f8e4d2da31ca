/*
 * Holds eleven strings with a getter and setter each and nothing else: no checks, conversions or
 * defaults, so every value leaves exactly as it arrived and an unset one reads null.
 */
package com.lorlano.app.data.yelj;

/**
 * Payment parameters from the server: the Alipay order fields and the WeChat PayReq fields.
 */
public class PayIdData {
    /**
     * The class has only the default constructor and is not Serializable, so it starts empty and
     * is filled by setters or reflectively.
     */
    private String appid;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    /**
     * timeStamp is a string, not a number, so it is handed on without conversion; turning it into
     * a long needs parsing.
     */
    private String timeStamp;
    private String packageValue;
    private String seller;
    private String notifyUrl;
    private String body;
    private String subject;
    /**
     * sign is stored as received; nothing here computes or checks it.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
