/*
 * Wraps a single data string, which is null until setData runs.
 */
package com.lorlano.app.data;

public class PosterImageUrl {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
