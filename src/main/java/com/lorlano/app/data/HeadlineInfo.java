/*
 * Read-only, serializable headline record: numeric id, title, intro, logo, link and a publish time
 * kept as a raw string. It has getters only, and no value is parsed or checked.
 */
package com.lorlano.app.data;

import java.io.Serializable;

/**
 * A headline (news item); passed to the share page as the extra "actdata".
 */
public class HeadlineInfo implements Serializable {
    private int tid;
    private String title;
    private String intro;
    private String logo;
    private String url;
    private String published;

    public int getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public String getPublished() {
        return published;
    }
}
