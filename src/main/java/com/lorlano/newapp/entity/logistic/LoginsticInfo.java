/*
 * One tracking entry of a logistic reply: the text of the entry and its time, both kept as plain
 * strings.
 */
package com.lorlano.newapp.entity.logistic;

public class LoginsticInfo {
    private String context;
    private String time;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
