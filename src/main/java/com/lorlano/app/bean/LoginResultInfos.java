/*
 * Parses a login response in which the token sits beside the profile rather than inside it.
 */
package com.lorlano.app.bean;

public class LoginResultInfos extends BaseResult {
    private String token;
    private Profile data;

    public String getToken() {
        return token;
    }

    public Profile getData() {
        return data;
    }
}
