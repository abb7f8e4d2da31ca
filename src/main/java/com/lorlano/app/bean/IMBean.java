/*
 * Holds one chat message with its id, type code, text, creation time, sender, direction flag,
 * recipient id and an optional card. Every field can be set, so a message can be assembled field
 * by field as well as parsed.
 */
package com.lorlano.app.bean;

/**
 * One chat message of the in-app IM (table "message").
 */
public class IMBean {
    private long mid;
    private int type;
    private String content;
    private String created;
    private User user;
    /**
     * Because the field is named send, the bean getter is isSend rather than getSend.
     */
    private boolean send;
    /**
     * There is no getter, so the recipient id can only be reached by reflection, as in JSON
     * serialization.
     */
    private int touid;
    private Card card;

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public void setTouid(int touid) {
        this.touid = touid;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }
}
