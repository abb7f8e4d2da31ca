/*
 * A paging request for the order list; page and size are write-only and are sent as they are set.
 */
package com.lorlano.app.bean;

public class FetchChongxinbuyReq {
    private int page;
    private int size;

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
