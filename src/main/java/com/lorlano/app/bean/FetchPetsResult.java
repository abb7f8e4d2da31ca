/*
 * Extends BaseResult with a private list of PetInfo in data, returned as stored.
 */
package com.lorlano.app.bean;

import java.util.List;

public class FetchPetsResult extends BaseResult {
    private List<PetInfo> data;

    public List<PetInfo> getData() {
        return data;
    }

    public void setData(List<PetInfo> data) {
        this.data = data;
    }
}
