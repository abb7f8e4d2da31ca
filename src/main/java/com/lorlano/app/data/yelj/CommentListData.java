/*
 * Holds one comment with an int id, content and created strings, and two User references; only
 * commentid is read-only.
 */
package com.lorlano.app.data.yelj;

import com.lorlano.app.bean.User;
import java.io.Serializable;

/**
 * One comment on a feed: who wrote it, whom it answers (touser, may be null), text and time.
 */
public class CommentListData implements Serializable {
    private int commentid;
    private String content;
    /**
     * created is kept as a string as received; nothing here parses it or orders by it.
     */
    private String created;
    private User user;
    /**
     * A line showing both names should branch on touser, since reading through a null touser
     * throws.
     */
    private User touser;

    public int getCommentid() {
        return commentid;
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

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getTouser() {
        return touser;
    }

    public void setTouser(User touser) {
        this.touser = touser;
    }
}
