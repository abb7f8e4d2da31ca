/*
 * Process-wide holder, reached through getInstance, for one ValidateResult shared by every caller.
 */
package com.lorlano.app.data;

import com.lorlano.app.bean.ValidateResult;

public class CachedData {
    private static CachedData instance;

    private ValidateResult validateInfo;

    private CachedData() {

    }

    public static CachedData getInstance() {
        if (instance == null) {
            instance = new CachedData();
        }
        return instance;
    }

    public ValidateResult getValidateInfo() {
        // Never returns null: an unset field, or one cleared by setValidateInfo(null), is replaced
        // with a new ValidateResult that later calls also see.
        if (validateInfo == null) {
            validateInfo = new ValidateResult();
        }
        return validateInfo;
    }

    public void setValidateInfo(ValidateResult validateInfo) {
        this.validateInfo = validateInfo;
    }

}
