/*
 * Extends BaseResult with a list of PetTypeData, a type from the newapp entity package, held in
 * data.
 */
package com.lorlano.app.bean;

import com.lorlano.newapp.entity.PetTypeData;

import java.util.List;

//宠物品种
public class FetchPetTypeResult  extends BaseResult {

    private List<PetTypeData> data;

    public List<PetTypeData> getData() {
        return data;
    }

    public void setData(List<PetTypeData> data) {
        this.data = data;
    }
}
