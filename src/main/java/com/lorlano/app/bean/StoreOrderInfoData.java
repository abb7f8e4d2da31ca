/*
 * A flat order summary: a buyid, name, telephone and address strings, a single product string, an
 * orderTime string and three amounts (goodsprice, freight and price). It is not Serializable and
 * does not extend BaseResult.
 */
package com.lorlano.app.bean;

public class StoreOrderInfoData {
    private String buyid;
    private String name;
    private String telephone;
    private String address;
    private String product;
    private String orderTime;
    /**
     * goodsprice, freight and price are stored independently, and nothing here makes price equal
     * goodsprice plus freight. With goodsprice 20.0 and freight 5.0, price still holds whatever
     * setPrice last received.
     */
    private float goodsprice;
    private float freight;
    private float price;

    public String getBuyid() {
        return buyid;
    }

    public void setBuyid(String buyid) {
        this.buyid = buyid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public float getGoodsprice() {
        return goodsprice;
    }

    public void setGoodsprice(float goodsprice) {
        this.goodsprice = goodsprice;
    }

    public float getFreight() {
        return freight;
    }

    public void setFreight(float freight) {
        this.freight = freight;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
