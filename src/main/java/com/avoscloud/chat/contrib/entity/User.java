/*
 * Serializable, so it can be put in an Intent extra, as MyChatActivity reads it. DBMsg.saveUser
 * writes every field to the users table under uid and getUserById reads them back, so a new field
 * needs a column and changes to both methods.
 */
package com.avoscloud.chat.contrib.entity;

import java.io.Serializable;

/**
 * A chat user: the peer of a conversation or the sender of a pushed message. Passed between
 * screens as the "chatUserName" extra.
 */
public class User implements Serializable {
    /**
     * Primary key of the users table; in string form it is also the convid of conversations with
     * this user.
     */
    private int uid;
    private String avatar;
    private String nickname;
    private int role;
    private int friendship;
    /**
     * Stored as an int in the isdoctor column and passed through unchanged.
     */
    private int isDoctor;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getFriendship() {
        return friendship;
    }

    public void setFriendship(int friendship) {
        this.friendship = friendship;
    }

    public int getIsDoctor() {
        return isDoctor;
    }

    public void setIsDoctor(int isDoctor) {
        this.isDoctor = isDoctor;
    }
}
