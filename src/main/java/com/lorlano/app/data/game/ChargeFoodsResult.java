/*
 * Reuses GamePetInfoResult's feed tile type for its list, so any change to that type's fields also
 * changes how this reply is read.
 */
package com.lorlano.app.data.game;

import com.lorlano.app.bean.BaseResult;

import java.util.List;

/**
 * Reply of /doginfo/steal: the pet's feed tiles after collecting one.
 */
public class ChargeFoodsResult extends BaseResult {
    private List<GamePetInfoResult.DataBean.FeedsBean> data;

    public List<GamePetInfoResult.DataBean.FeedsBean> getData() {
        return data;
    }
}
