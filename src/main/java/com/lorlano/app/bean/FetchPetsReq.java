/*
 * Builds a paged pet-list request; it has only setters, so its values leave the object through
 * serialization rather than through getters.
 */
package com.lorlano.app.bean;

public class FetchPetsReq {
    private int page;
    private int size;
    private int uid;

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
