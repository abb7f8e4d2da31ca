/*
 * Holds a mobile string and a type string, set through setters only; neither value is checked or
 * trimmed here.
 */
package com.lorlano.app.bean;

/**
 * Request for an SMS code; type is e.g. "register", "bind" or "forgetpassword".
 */
public class ValidateInfo {
    private String mobile;
    private String type;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(String type) {
        this.type = type;
    }
}
