/*
 * Wraps one NewPetInfo.DataBean, the same pet record that NewPetInfo lists, plus the now string;
 * neither field has a setter.
 */
package com.lorlano.app.data.game;

import com.lorlano.app.bean.BaseResult;

/**
 * Reply of the pet health code: the pet with its care reminders, and the server time.
 */
public class HCResult extends BaseResult {
    private NewPetInfo.DataBean data;
    private String now;

    public NewPetInfo.DataBean getData() {
        return data;
    }

    public String getNow() {
        return now;
    }
}
