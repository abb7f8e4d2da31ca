package com.lorlano.app.data;

/**
 * One line of the gold account: typeId 4 is a spending.
 */
public class GoldDetailsData {
    private int typeId;
    private String typeValue;
    private int gold;
    private String created;

    public int getTypeId() {
        return typeId;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public int getGold() {
        return gold;
    }

    public String getCreated() {
        return created;
    }
}
