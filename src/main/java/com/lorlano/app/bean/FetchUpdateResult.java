/*
 * Extends BaseResult with one UpdateInfo in data; the field is package-private, so same-package
 * code can bypass the accessors.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.UpdateInfo;

public class FetchUpdateResult extends BaseResult{

    UpdateInfo data;

    public UpdateInfo getData() {
        return data;
    }

    public void setData(UpdateInfo data) {
        this.data = data;
    }
}
