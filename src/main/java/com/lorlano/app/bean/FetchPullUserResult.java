/*
 * Extends BaseResult with a single PullUserData in data, null until set.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.PullUserData;

public class FetchPullUserResult extends BaseResult {
    PullUserData data;

    public PullUserData getData() {
        return data;
    }

    public void setData(PullUserData data) {
        this.data = data;
    }
}
