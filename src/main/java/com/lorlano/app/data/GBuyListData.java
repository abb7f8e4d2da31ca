/*
 * Mutable, serializable record of one group-buy offer: offer and product ids, title, two picture
 * strings, a detail link, current and original price, two counts, share text and two time strings.
 * Every accessor is a plain field read or write with no checks and no derived values. productid,
 * joined and shareIntro have a setter but no getter in this class.
 */
package com.lorlano.app.data;

import java.io.Serializable;

/**
 * A group-buy offer; passed to the group-buy pay screen as the extra "goodListData".
 */
public class GBuyListData implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding,
     * removing or retyping a field changes it, and instances serialized before the change then
     * fail to deserialize.
     */
    private int gpid;
    private int productid;
    private String title;
    private String imgindex;
    private String showimg;
    private String detailurl;
    /**
     * Both prices are float, so decimal amounts such as 0.1 are held only approximately, and any
     * sum built from them inherits float rounding.
     */
    private float price;
    private float originalprice;
    private int number;
    private int joined;
    private String shareIntro;
    /**
     * Both time values are kept as the raw strings given. Nothing here parses or compares them, so
     * their format is whatever the caller supplies.
     */
    private String currenttime;
    private String endtime;

    public int getGpid() {
        return gpid;
    }

    public void setGpid(int gpid) {
        this.gpid = gpid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgindex() {
        return imgindex;
    }

    public void setImgindex(String imgindex) {
        this.imgindex = imgindex;
    }

    public String getShowimg() {
        return showimg;
    }

    public void setShowimg(String showimg) {
        this.showimg = showimg;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getOriginalprice() {
        return originalprice;
    }

    public void setOriginalprice(float originalprice) {
        this.originalprice = originalprice;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }

    public void setShareIntro(String shareIntro) {
        this.shareIntro = shareIntro;
    }

    public String getCurrenttime() {
        return currenttime;
    }

    public void setCurrenttime(String currenttime) {
        this.currenttime = currenttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
