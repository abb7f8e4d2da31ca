/*
 * Adds one MyAttentiontData to BaseResult under data, a package-private field that same-package
 * code can also reach directly.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.yelj.MyAttentiontData;

public class FetchSingleUserRes extends BaseResult {
    MyAttentiontData data;

    public MyAttentiontData getData() {
        return data;
    }

    public void setData(MyAttentiontData data) {
        this.data = data;
    }
}
