/*
 * Serializable record of seven String fields with plain accessors. Even quantity and the two price
 * totals are text, so callers must parse them before doing any arithmetic.
 */
package com.lorlano.app.bean;

import java.io.Serializable;

public class TreatResDat  implements Serializable {

    private String createDate;
    private String itemResult;
    /**
     * Double.parseDouble on these totals throws NullPointerException when the field was never set,
     * and NumberFormatException on text that is not a number.
     */
    private String totalMarketPrice;
    /**
     * quantity is text too, so a caller multiplying it by a price must convert both first; for
     * example, "3" and "2.50" give 7.5.
     */
    private String quantity;
    private String goodsName;
    private String totalMemberPrice;
    private String unit;

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getItemResult() {
        return itemResult;
    }

    public void setItemResult(String itemResult) {
        this.itemResult = itemResult;
    }

    public String getTotalMarketPrice() {
        return totalMarketPrice;
    }

    public void setTotalMarketPrice(String totalMarketPrice) {
        this.totalMarketPrice = totalMarketPrice;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getTotalMemberPrice() {
        return totalMemberPrice;
    }

    public void setTotalMemberPrice(String totalMemberPrice) {
        this.totalMemberPrice = totalMemberPrice;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
