/*
 * Holds one product row of eleven fields, built in one go by the single all-field constructor,
 * with a setter on every field for later changes. There is no no-argument constructor, so new
 * ProductData() does not compile and every creator must pass all eleven values; adding a field
 * means extending the constructor too.
 */
package com.lorlano.app.data.yelj;

import java.io.Serializable;

/**
 * greenDAO entity of table PRODUCT_DATA (see ProductDataDao); fields in column order.
 */
public class ProductData implements Serializable {
    /**
     * With no serialVersionUID, Java serialization derives the stream id from the class shape, so
     * adding or removing a field makes earlier serialized copies unreadable.
     */
    private int productid;
    private String product;
    /**
     * price and marketprice are ints, so a value such as 12.5 cannot be held here, and (int) 12.5
     * gives 12.
     */
    private int price;
    private String unit;
    private int count;
    private String createdtime;
    private int marketprice;
    private String imgsmall;
    /**
     * type is an int code; nothing here checks it.
     */
    private int type;
    private String detailurl;
    /**
     * detail and detailurl are separate strings; nothing here loads one from the other.
     */
    private String detail;

    /**
     * Parameters follow field order; price, count, marketprice and type are all ints, so swapping
     * two of them still compiles but stores values in the wrong fields.
     */
    public ProductData(int productid, String product, int price, String unit, int count, String createdtime,
            int marketprice, String imgsmall, int type, String detailurl, String detail) {
        this.productid = productid;
        this.product = product;
        this.price = price;
        this.unit = unit;
        this.count = count;
        this.createdtime = createdtime;
        this.marketprice = marketprice;
        this.imgsmall = imgsmall;
        this.type = type;
        this.detailurl = detailurl;
        this.detail = detail;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public void setCreatedtime(String createdtime) {
        this.createdtime = createdtime;
    }

    public int getMarketprice() {
        return marketprice;
    }

    public void setMarketprice(int marketprice) {
        this.marketprice = marketprice;
    }

    public String getImgsmall() {
        return imgsmall;
    }

    public void setImgsmall(String imgsmall) {
        this.imgsmall = imgsmall;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
