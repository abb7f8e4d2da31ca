/*
 * Serializable record holding a face value, start and end dates, int flags and ids, and two text
 * fields, all behind plain accessors. No code here parses the dates or works out expiry.
 */
package com.lorlano.app.data;

import java.io.Serializable;

public class CouponNewData implements Serializable {
    /**
     * facevalue is text, so callers parse it before any arithmetic.
     */
    String facevalue;
    String start_date;
    String end_date;
    int ischeck;
    /**
     * Only id is private; the other fields are package-private, so code in the same package may
     * write them without going through the setters.
     */
    private int id;
    /**
     * Starts at 0 and changes only through setIsEnd; nothing here compares end_date with the clock
     * to set it.
     */
    int isEnd = 0;//是否过期

    int typeid;
    String usetype;
    String userrange;

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFacevalue() {
        return facevalue;
    }

    public void setFacevalue(String facevalue) {
        this.facevalue = facevalue;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public int getIscheck() {
        return ischeck;
    }

    public void setIscheck(int ischeck) {
        this.ischeck = ischeck;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getUsetype() {
        return usetype;
    }

    public void setUsetype(String usetype) {
        this.usetype = usetype;
    }

    public String getUserrange() {
        return userrange;
    }

    public void setUserrange(String userrange) {
        this.userrange = userrange;
    }
}
