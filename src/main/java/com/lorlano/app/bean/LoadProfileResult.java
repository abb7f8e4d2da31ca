/*
 * Parses a response whose data is a single Profile.
 */
package com.lorlano.app.bean;

public class LoadProfileResult extends BaseResult {
    private Profile data;

    public Profile getData() {
        return data;
    }
}
