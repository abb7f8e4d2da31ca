/*
 * Gathers everything one share needs into a single Serializable object, so the whole set can
 * travel as one Intent extra and be read back on the share screen. Nothing here checks, trims or
 * defaults a value. Each field holds exactly what was set, or Java's default when it never was:
 * null for the strings and 0 for userId and petId. Callers therefore have to fill in every field
 * the share screen reads before the object is sent.
 */
package com.lorlano.app.data.yelj;

import java.io.Serializable;

/**
 * What a share screen shares (title, text, picture, links, WeChat mini-program id), passed as the "shareData" extra.
 */
public class ShareContentData implements Serializable {
    /**
     * Every field must stay Serializable (strings and primitives here), or writing the object into
     * an Intent extra fails at runtime with a serialization error.
     */
    private String shareTitle;
    private String shareContent;
    private String sharePicUrl;
    private String shareUrl;
    private String shareWechatUrl;
    private String originalId;
    /**
     * userId is a long and petId an int. A 0 in either is also what an unset value reads as, since
     * no default is assigned here.
     */
    private long userId;
    private int petId;
    private String petName;
    private String petIcon;
    /**
     * buyId is kept as a string, unlike the numeric ids above, so it is passed along as text and
     * never converted.
     */
    private String buyId;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareWechatUrl() {
        return shareWechatUrl;
    }

    public void setShareWechatUrl(String shareWechatUrl) {
        this.shareWechatUrl = shareWechatUrl;
    }

    public String getOriginalId() {
        return originalId;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getPetId() {
        return petId;
    }

    public void setPetId(int petId) {
        this.petId = petId;
    }

    public String getPetName() {
        return petName;
    }

    public void setPetName(String petName) {
        this.petName = petName;
    }

    public String getPetIcon() {
        return petIcon;
    }

    public void setPetIcon(String petIcon) {
        this.petIcon = petIcon;
    }

    public String getBuyId() {
        return buyId;
    }

    public void setBuyId(String buyId) {
        this.buyId = buyId;
    }
}
