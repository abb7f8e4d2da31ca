/*
 * Extends BaseResult with a private list of PetInfo, the same payload shape as FetchPetsResult.
 */
package com.lorlano.app.bean;

import java.util.List;

public class FetchRecTypeIdRes extends BaseResult {
    private List<PetInfo> data;

    public List<PetInfo> getData() {
        return data;
    }

    public void setData(List<PetInfo> data) {
        this.data = data;
    }
}
