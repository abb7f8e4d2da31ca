/*
 * Holds an id, a name and an int isCheck. isCheck is a plain int, so any value is accepted and
 * none is interpreted here.
 */
package com.lorlano.app.data;

public class PosterMenu {
    private int id;
    private String name;
    private int isCheck;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }
}
