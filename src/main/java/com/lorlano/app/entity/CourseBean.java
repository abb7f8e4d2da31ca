/*
 * Serializable value for one flash-sale tab, filled either through the five-argument constructor
 * or through the setters.
 */
package com.lorlano.app.entity;

import java.io.Serializable;

/**
 * A tab of the flash-sale page: its session id, title (start hour) and state text.
 */
public class CourseBean implements Serializable {
    private int id;
    private String title;
    /**
     * start holds the time string exactly as given; no parsing happens here.
     */
    private String start;
    private String url;
    private String category;

    /**
     * The no-argument constructor leaves every field at its default (0 or null), for callers that
     * fill the bean through its setters.
     */
    public CourseBean() {
    }

    public CourseBean(int id, String title, String start, String url, String category) {
        this.id = id;
        this.title = title;
        this.start = start;
        this.url = url;
        this.category = category;
    }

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

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }
}
