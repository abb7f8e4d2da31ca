/*
 * Mutable carousel entry with four string fields. It has a no-argument constructor and an
 * all-fields constructor, whose argument order is title, img, url, imageShare. LunBoDataDao uses
 * the full constructor when it reads a new row and the setters when it refreshes an existing
 * instance.
 */
package com.lorlano.app.data;

/**
 * One carousel picture (/index/carousel): picture, title, target page and share picture. Stored
 * through LunBoDataDao, which has no key column.
 */
public class LunBoData {

    /**
     * The fields are package-private, so other classes in this package can read and write them
     * directly without going through the setters.
     */
    String title;
    String img;
    String url;
    String imageShare;

    public LunBoData() {
    }

    public LunBoData(String title, String img, String url, String imageShare) {
        this.title = title;
        this.img = img;
        this.url = url;
        this.imageShare = imageShare;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageShare() {
        return imageShare;
    }

    public void setImageShare(String imageShare) {
        this.imageShare = imageShare;
    }
}
