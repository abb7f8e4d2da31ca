/*
 * Carries one ArticleData in its data field, which is null until setData is called.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.ArticleData;

public class FetchArtSingleRes {
    ArticleData data;

    public ArticleData getData() {
        return data;
    }

    public void setData(ArticleData data) {
        this.data = data;
    }
}
