/*
 * Read-only holder for a product priced in gold: title, small picture and a whole-number gold
 * cost, none of them assigned within the class.
 */
package com.lorlano.app.data;

/**
 * A product that can be bought with gold.
 */
public class GoldGoodListData {
    private String title;
    private String imgsmall;
    private int gold;

    public String getTitle() {
        return title;
    }

    public String getImgsmall() {
        return imgsmall;
    }

    public int getGold() {
        return gold;
    }
}
