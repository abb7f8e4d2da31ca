/*
 * Exposes one token string, read-only here and null on a new instance.
 */
package com.lorlano.app.bean;

/**
 * Token returned with an SMS code; later requests pass it as sid.
 */
public class ValidateResult {
    private String token;

    public String getToken() {
        return token;
    }
}
