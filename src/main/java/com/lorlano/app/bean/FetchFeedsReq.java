/*
 * A write-only request for a feed page. start is a long, the same width as a feed's fid, and it is
 * sent together with size, type and location exactly as built.
 */
package com.lorlano.app.bean;

public class FetchFeedsReq {
    private long start;
    private int size;
    private int type;
    private Location location;

    public void setStart(long start) {
        this.start = start;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
