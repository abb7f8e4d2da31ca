/*
 * Plain holder that getConversations fills, one per convid. toUserId is the convid string and msg
 * the newest stored message. unreadCount starts at 0 and rises by one per unread row.
 */
package com.avoscloud.chat.contrib.entity;

/**
 * One row of the conversation list: the other party, the newest message and how many of its
 * messages are unread.
 */
public class Conversation {
    private String toUserId;
    private Msg msg;
    private int unreadCount;

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
