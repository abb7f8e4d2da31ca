/*
 * Extends BaseResult with a SignListOption list; getData returns the stored list, so edits made
 * through it show here.
 */
package com.lorlano.app.bean;

import com.lorlano.app.bean.yelj.SignListOption;

import java.util.List;

public class SignListGoldResult extends BaseResult {

    private List<SignListOption> data;

    public List<SignListOption> getData() {
        return data;
    }

    public void setData(List<SignListOption> data) {
        this.data = data;
    }
}
