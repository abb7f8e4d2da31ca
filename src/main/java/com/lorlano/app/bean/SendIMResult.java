/*
 * Extends BaseResult with one IMBean in data, which is null until setData runs.
 */
package com.lorlano.app.bean;

public class SendIMResult extends BaseResult {

    private IMBean data;

    public IMBean getData() {
        return data;
    }

    public void setData(IMBean data) {
        this.data = data;
    }
}
