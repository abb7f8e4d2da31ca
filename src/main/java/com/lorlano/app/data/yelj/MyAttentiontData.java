/*
 * Holds one user entry with uid, nickname, avatar, role and friendship, each with a getter and
 * setter and no checks.
 */
package com.lorlano.app.data.yelj;

import java.io.Serializable;

public class MyAttentiontData implements Serializable {
    private int uid;
    private String nickname;
    private String avatar;
    private int role;
    /**
     * friendship is an int code with a setter, so it can be changed in place after loading;
     * nothing here checks its range, and an unset value reads 0.
     */
    private int friendship;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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
}
