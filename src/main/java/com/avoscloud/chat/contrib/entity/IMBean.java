/*
 * Plain holder for one chat message in transit, with field names matching the JSON keys Gson maps.
 * saveMsg turns it into a msgs row, and onSent fills mid and created from the server's copy.
 */
package com.avoscloud.chat.contrib.entity;

/**
 * One chat message as the server pushes it (the "data" of an IM push). type is the Msg.Type
 * code, user the sender, touid the receiver; send marks a message this user sent.
 */
public class IMBean {
    /**
     * 0 means the message has no id yet, and saveMsg then lets SQLite assign one.
     */
    private long mid;
    private int type;
    private String content;
    /**
     * Parsed by DBMsg.parseCreated; null or unparsable text becomes the save time.
     */
    private String created;
    private int touid;
    private User user;
    private String product;
    /**
     * A message parsed from JSON without this key keeps false. MyChatActivity sets it true on what
     * it sends, and it decides both the convid and the read flag on save.
     */
    private boolean send;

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

    public int getTouid() {
        return touid;
    }

    public void setTouid(int touid) {
        this.touid = touid;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }
}
