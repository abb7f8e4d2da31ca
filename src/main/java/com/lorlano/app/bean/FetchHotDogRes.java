/*
 * Extends BaseResult with a list of PetInfo entries held in the package-private data field.
 */
package com.lorlano.app.bean;

import java.util.List;

public class FetchHotDogRes extends BaseResult {
    List<PetInfo> data;

    public List<PetInfo> getData() {
        return data;
    }

    public void setData(List<PetInfo> data) {
        this.data = data;
    }
}
