/*
 * Wraps a list of PosterMenu in data without extending BaseResult; null until setData runs.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.PosterMenu;

import java.util.List;

public class FetchPosterMenu {

    List<PosterMenu> data;

    public List<PosterMenu> getData() {
        return data;
    }

    public void setData(List<PosterMenu> data) {
        this.data = data;
    }
}
