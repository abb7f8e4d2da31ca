/*
 * Extends BaseResult with a list of PetShopListData in data, returned as the same reference it
 * stores.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.PetShopListData;

import java.util.List;

//门店宠物列表
public class FetchPetShopListResult  extends BaseResult{

    List<PetShopListData> data;

    public List<PetShopListData> getData() {
        return data;
    }

    public void setData(List<PetShopListData> data) {
        this.data = data;
    }
}
