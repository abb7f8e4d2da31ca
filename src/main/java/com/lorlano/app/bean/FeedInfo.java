/*
 * A serializable feed record holding its author, media, card, likes, comments, mentions and
 * topics, so a whole feed can be passed or cached as one object. The like and comment counters,
 * the liker list and the mention and topic lists have setters, so a held feed can be changed in
 * place. isSelf is stored on the object like any other field and travels with it.
 */
package com.lorlano.app.bean;

import com.lorlano.app.data.yelj.CommentListData;
import com.lorlano.app.data.yelj.TopicData;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One feed (post) with its author, photos, likes and comments; cached as JSON in table "feeds".
 */
public class FeedInfo implements Serializable {
    /**
     * fid is a long, wider than the int ids used elsewhere in these beans.
     */
    private long fid;
    private int type;
    private String title;
    private String content;
    private String created;
    private String shareurl;
    private User user;
    private List<Photo> photos;
    private Video video;
    private Card card;
    private int zancount;
    /**
     * iszan and zancount are separate fields; changing one does not update the other, so callers
     * must set both.
     */
    private int iszan;
    /**
     * commentCount is kept apart from the comments list, so the count can differ from the size of
     * the list it comes with.
     */
    private int commentCount;
    private List<User> zanusers;
    private List<CommentListData> comments;
    /**
     * atusers and topics are declared as ArrayList, a serializable type, rather than as List.
     */
    private ArrayList<User> atusers;
    private ArrayList<TopicData> topics;
    // Client-side flag, true unless the feed was just published here and the server has not yet given its fid.
    private boolean isSelf = true;

    public long getFid() {
        return fid;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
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

    public String getShareurl() {
        return shareurl;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public Video getVideo() {
        return video;
    }

    public Card getCard() {
        return card;
    }

    public int getZancount() {
        return zancount;
    }

    public void setZancount(int zancount) {
        this.zancount = zancount;
    }

    public int getIszan() {
        return iszan;
    }

    public void setIszan(int iszan) {
        this.iszan = iszan;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<User> getZanusers() {
        return zanusers;
    }

    public void setZanusers(List<User> zanusers) {
        this.zanusers = zanusers;
    }

    public List<CommentListData> getComments() {
        return comments;
    }

    public ArrayList<User> getAtusers() {
        return atusers;
    }

    public void setAtusers(ArrayList<User> atusers) {
        this.atusers = atusers;
    }

    public ArrayList<TopicData> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<TopicData> topics) {
        this.topics = topics;
    }

    public boolean getisSelf() {
        return isSelf;
    }

    public void setisSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    /**
     * Video holds firstimg and url, both read-only strings filled by parsing.
     */
    public static class Video implements Serializable {
        private String firstimg;
        private String url;

        public String getFirstimg() {
            return firstimg;
        }

        public String getUrl() {
            return url;
        }
    }
}
