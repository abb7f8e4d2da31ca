/*
 * Extends BaseResult with one PetInfo held privately in data, null until set.
 */
package com.lorlano.app.bean;

public class FetchPetSingleResult extends BaseResult {
    private PetInfo data;

    public PetInfo getData() {
        return data;
    }

    public void setData(PetInfo data) {
        this.data = data;
    }
}
