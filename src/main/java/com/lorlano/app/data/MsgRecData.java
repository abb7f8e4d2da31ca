/*
 * Mutable record of one message: an int id and type, alert and intro text, a url, a creation date
 * kept as an unparsed string, and an int isRead. Each setter overwrites its field directly with no
 * checks. Fields that are never set keep Java defaults, 0 or null.
 */
package com.lorlano.app.data;

public class MsgRecData {
    private int id;
    private int type;
    private String alert;
    private String intro;
    private String url;
    private String createdate;
    /**
     * isRead is a plain int, so any value can be stored; this class gives no meaning to any
     * particular value.
     */
    private int isRead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
