/*
 * Plain holder for a message read back from the store. DBMsg.getMsg builds one per row, and the
 * chat and conversation screens only read it. It carries no mid or read flag; those stay in the
 * database.
 */
package com.avoscloud.chat.contrib.entity;

/**
 * A stored chat message. convid is the uid of the other party, as a String.
 */
public class Msg {
    /**
     * Message kinds; the ordinal is the type code carried by IMBean and stored in the database.
     */
    public enum Type {
        /**
         * Order matters: reordering, or inserting before the end, changes what stored codes mean.
         * Example: Image is code 2, so a row with type 2 reads back as Image.
         */
        Text, TextD, Image, ImageD, Audio, Product, ProductD
    }

    private String convid;
    private Type type;
    private String content;
    /**
     * Epoch milliseconds, as saveMsg stores them.
     */
    private long timestamp;
    // the product card of a Product message, as JSON
    private String product;
    /**
     * True for messages this user sent; the chat row picks the right or left layout from it.
     */
    private boolean send;

    public String getConvid() {
        return convid;
    }

    public void setConvid(String convid) {
        this.convid = convid;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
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
