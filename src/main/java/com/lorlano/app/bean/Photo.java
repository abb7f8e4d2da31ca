/*
 * Holds one picture with its id, type code, image reference, local cache path and picid. It is
 * Serializable, so a photo can be carried inside FetchPetDetail's pics array.
 */
package com.lorlano.app.bean;

import java.io.Serializable;

public class Photo implements Serializable {
    private long photoId;
    private int type;
    private String photo;
    private String cachePath;
    /**
     * picid has a getter but no setter, so it comes only from parsing, unlike photoId, which can
     * also be set.
     */
    private int picid;

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public int getPicid() {
        return picid;
    }
}
