/*
 * Holds a uid, an avatar and a nickname plus five int values (level, friendship, role, memlv and
 * ismember). It is Serializable with no serialVersionUID declared, so changing its fields breaks
 * reading copies serialized before the change.
 */
package com.lorlano.app.bean;

import java.io.Serializable;

/**
 * Short user info as it appears in feeds, likes, comments and chats.
 */
public class User implements Serializable {
    private int uid;
    private String avatar;
    private String nickname;
    private int level;
    /**
     * friendship, role and memlv are bare ints; this class sets no range or names for their
     * values.
     */
    private int friendship;
    private int role;
    private int memlv;
    /**
     * ismember has only a getter here, so through this class's methods it keeps the value it
     * already holds, which is 0 on a new instance.
     */
    private int ismember;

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFriendship() {
        return friendship;
    }

    public void setFriendship(int friendship) {
        this.friendship = friendship;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getMemlv() {
        return memlv;
    }

    public void setMemlv(int memlv) {
        this.memlv = memlv;
    }

    public int getIsmember() {
        return ismember;
    }
}
