/*
 * Mutable holder of an int id, a title and a url string. The setters assign directly without
 * checks, and unset fields read as 0 or null.
 */
package com.lorlano.app.data;

public class PosterDeta {
    private int id;
    private String title;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
