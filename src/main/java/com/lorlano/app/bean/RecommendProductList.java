/*
 * Serializable holder for one product's fields, set and read through plain accessors that check
 * nothing. Unset numbers read 0 and unset strings read null.
 */
package com.lorlano.app.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or renaming a
 * field makes earlier serialized instances unreadable.
 */
public class RecommendProductList implements Serializable {

    String product;
    String imgsmall;
    String detailurl;
    /**
     * marketprice and price are ints, so a value such as 9.5 must be rounded or scaled before it
     * is stored, and the setters accept any int, including negatives.
     */
    int marketprice;
    int productid;
    int price;
    String shareurl;
    String unit;
    String shareintro;
    /**
     * type reads 0 when never set, so an explicit 0 cannot be told apart from a missing value.
     */
    int type;

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public int getProductid() {
        return productid;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProduct() {
        return product;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;

    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setImgsmall(String imgsmall) {
        this.imgsmall = imgsmall;
    }

    public String getImgsmall() {
        return imgsmall;
    }

    public void setMarketprice(int marketprice) {
        this.marketprice = marketprice;
    }

    public int getMarketprice() {
        return marketprice;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareintro(String shareintro) {
        this.shareintro = shareintro;
    }

    public String getShareintro() {
        return shareintro;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
