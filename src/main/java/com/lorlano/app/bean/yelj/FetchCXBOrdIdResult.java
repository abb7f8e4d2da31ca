/*
 * Extends BaseResult with a single CXBdata payload in a package-private field, null until setData
 * is called.
 */
package com.lorlano.app.bean.yelj;

import com.lorlano.app.bean.BaseResult;
import com.lorlano.app.data.yelj.CXBdata;

public class FetchCXBOrdIdResult  extends BaseResult {
    CXBdata data;

    public CXBdata getData() {
        return data;
    }

    public void setData(CXBdata data) {
        this.data = data;
    }
}
