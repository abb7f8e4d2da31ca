package com.lorlano.app.data;

/**
 * An article of a list.
 */
public class ArticleData {
    private String title;

    public String getTitle() {
        return title;
    }
}
