/*
 * Extends BaseResult with one UserPhotoData payload in a package-private field, null until setData
 * is called.
 */
package com.lorlano.app.bean.yelj;

import com.lorlano.app.bean.BaseResult;
import com.lorlano.app.data.yelj.UserPhotoData;

public class FetchUserPhotoResult extends BaseResult {
    UserPhotoData data;

    public UserPhotoData getData() {
        return data;
    }

    public void setData(UserPhotoData data) {
        this.data = data;
    }
}
