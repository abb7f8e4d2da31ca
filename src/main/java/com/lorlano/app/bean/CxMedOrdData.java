/*
 * Extends MedOrderData with one Chongxinbuy, kept in package-private field buyDto and exposed
 * through getChongxinbuy and setChongxinbuy.
 */
package com.lorlano.app.bean;

import com.avoscloud.chat.contrib.entity.MedOrderData;

public class CxMedOrdData extends MedOrderData {

    Chongxinbuy buyDto;

    public  Chongxinbuy getChongxinbuy() {
        return buyDto;
    }

    public void setChongxinbuy(Chongxinbuy chongxinbuy) {
        this.buyDto = chongxinbuy;
    }
}
