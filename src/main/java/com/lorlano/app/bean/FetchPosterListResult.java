/*
 * Wraps a list of PosterDeta in data without extending BaseResult; getData returns the stored
 * list.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.PosterDeta;

import java.util.List;

public class FetchPosterListResult {

    List<PosterDeta> data;

    public List<PosterDeta> getData() {
        return data;
    }

    public void setData(List<PosterDeta> data) {
        this.data = data;
    }
}
