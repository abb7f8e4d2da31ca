/*
 * Serializable so it can travel inside a serialized feed or message. Only cardid has a setter;
 * relation, photo, title and content are read-only and come from parsing.
 */
package com.lorlano.app.bean;

import java.io.Serializable;

/**
 * A card attached to a feed or chat message (e.g. a shared pet).
 */
public class Card implements Serializable {
    private int cardid;
    private int relation;
    private String photo;
    private String title;
    private String content;

    public int getCardid() {
        return cardid;
    }

    public void setCardid(int cardid) {
        this.cardid = cardid;
    }

    public int getRelation() {
        return relation;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
