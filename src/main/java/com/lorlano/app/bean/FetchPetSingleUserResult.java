/*
 * Extends BaseResult with one PetInfoUserData in a private data field, null until setData is
 * called.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.PetInfoUserData;

public class FetchPetSingleUserResult extends BaseResult {
    private PetInfoUserData data;

    public PetInfoUserData getData() {
        return data;
    }

    public void setData(PetInfoUserData data) {
        this.data = data;
    }
}
