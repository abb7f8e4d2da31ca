/*
 * Extends BaseResult with one ValidateResult in data, which stays null until setData stores one.
 */
package com.lorlano.app.bean;

public class ValidateResultInfo extends BaseResult {
    private ValidateResult data;

    public ValidateResult getData() {
        return data;
    }

    public void setData(ValidateResult data) {
        this.data = data;
    }
}
