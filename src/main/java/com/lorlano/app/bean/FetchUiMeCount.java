/*
 * Extends BaseResult with one UiMeCount under data, which stays null until setData is called.
 */
package com.lorlano.app.bean;

public class FetchUiMeCount extends BaseResult{

    private UiMeCount data;

    public UiMeCount getData() {
        return data;
    }

    public void setData(UiMeCount data) {
        this.data = data;
    }
}
