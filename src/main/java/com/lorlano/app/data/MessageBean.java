/*
 * Read-only holder of one row's avatar, nickname, right-side text and right-side image. It has no
 * setters or constructor, so every getter returns null unless the fields are filled elsewhere.
 */
package com.lorlano.app.data;

import android.graphics.Bitmap;

/**
 * One row of the msg_list_item layout filled by Utils.
 */
public class MessageBean {
    private Bitmap avatar;
    private String nickname;
    private String rightText;
    private Bitmap rightImage;

    public Bitmap getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRightText() {
        return rightText;
    }

    public Bitmap getRightImage() {
        return rightImage;
    }
}
