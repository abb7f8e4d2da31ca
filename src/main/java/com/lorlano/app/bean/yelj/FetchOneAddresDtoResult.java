/*
 * Extends BaseResult with an AddressDto payload plus a separate addrid int; the two are set
 * independently, and addrid stays 0 when never assigned.
 */
package com.lorlano.app.bean.yelj;

import com.lorlano.app.bean.AddressDto;
import com.lorlano.app.bean.BaseResult;

public class FetchOneAddresDtoResult extends BaseResult {
    int addrid;
    AddressDto data;

    public int getAddrid() {
        return addrid;
    }

    public void setAddrid(int addrid) {
        this.addrid = addrid;
    }

    public AddressDto getData() {
        return data;
    }

    public void setData(AddressDto data) {
        this.data = data;
    }
}
