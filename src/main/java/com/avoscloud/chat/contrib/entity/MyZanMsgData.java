/*
 * Plain holder for one notice of a like or comment: who acted (user), on which feed (feedSend)
 * and, for a comment, its text.
 */
package com.avoscloud.chat.contrib.entity;

/**
 * A like or comment on one of the user's feeds, from a feedZan/feedComment push. type is set by
 * the receiver: 0 comment, 1 like. created reads "yyyy-MM-dd HH:mm:ss".
 */
public class MyZanMsgData {
    /**
     * Not filled from the push, so it reads 0 until the receiver sets it, and 0 is also the
     * comment code.
     */
    private int type;
    private User user;
    private FeedSend feedSend;
    private String comment;
    /**
     * Kept as text and not parsed here.
     */
    private String created;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public FeedSend getFeedSend() {
        return feedSend;
    }

    public void setFeedSend(FeedSend feedSend) {
        this.feedSend = feedSend;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * The feed that was liked or commented on.
     */
    public static class FeedSend {
        /**
         * FeedSend is static, so it can be created without an enclosing MyZanMsgData instance.
         */
        private int fid;
        private String photo;

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
