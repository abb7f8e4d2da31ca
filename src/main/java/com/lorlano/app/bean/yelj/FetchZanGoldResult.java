/*
 * Extends BaseResult with a gold value kept as a String, not a number.
 */
package com.lorlano.app.bean.yelj;

import com.lorlano.app.bean.BaseResult;

public class FetchZanGoldResult extends BaseResult {

    String gold;

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }
}
