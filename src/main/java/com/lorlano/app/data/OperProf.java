/*
 * Groups an Account, its Profile and a token string into one entry. The setters store the given
 * references as they are, so later changes to the passed Account or Profile objects show through
 * here.
 */
package com.lorlano.app.data;

import com.lorlano.app.bean.Account;
import com.lorlano.app.bean.Profile;

/**
 * One stored account of the account switcher (table "accoutnlist").
 */
public class OperProf {
    private Account account;
    private Profile profile;
    private String token;

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
