/*
 * Read-only record of one product in the CxbListService reply, filled by Gson from JSON fields of
 * the same names, since it has no setters or constructor. Prices are floats, and the images,
 * detail pages and share text are kept as plain strings.
 */
package com.lorlano.newapp.entity;

/**
 * A Chongxinbao product of a list.
 */
public class CxbListData {
    private int productid;
    private int type;
    private String product;
    private String img;
    private String imgsmall;
    private String detailurl;
    private String detailurl2;
    private float price;
    private float marketprice;
    private String shareintro;

    public int getProductid() {
        return productid;
    }

    public int getType() {
        return type;
    }

    public String getProduct() {
        return product;
    }

    public String getImg() {
        return img;
    }

    public String getImgsmall() {
        return imgsmall;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public String getDetailurl2() {
        return detailurl2;
    }

    public float getPrice() {
        return price;
    }

    public float getMarketprice() {
        return marketprice;
    }

    public String getShareintro() {
        return shareintro;
    }
}
