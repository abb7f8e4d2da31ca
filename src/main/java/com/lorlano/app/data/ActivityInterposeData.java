/*
 * Mutable holder of an activity page's title and address, plus the image, title and intro used
 * when it is shared. It is Serializable, so the whole object can go in an Intent extra.
 */
package com.lorlano.app.data;

import java.io.Serializable;

/**
 * An activity page to open in the web share screen; passed as the extra "actdata".
 */
public class ActivityInterposeData implements Serializable {
    /**
     * title and url describe the page itself, while the three fields ending in share describe what
     * is shown when it is shared; all five are null until set.
     */
    private String title;
    /**
     * Kept as a plain String; nothing here checks that it is a well-formed address.
     */
    private String url;
    private String imageshare;
    private String titleshare;
    private String introshare;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageshare() {
        return imageshare;
    }

    public void setImageshare(String imageshare) {
        this.imageshare = imageshare;
    }

    public String getTitleshare() {
        return titleshare;
    }

    public void setTitleshare(String titleshare) {
        this.titleshare = titleshare;
    }

    public String getIntroshare() {
        return introshare;
    }

    public void setIntroshare(String introshare) {
        this.introshare = introshare;
    }
}
