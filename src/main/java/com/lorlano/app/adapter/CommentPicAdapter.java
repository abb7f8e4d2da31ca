/*
 * Adds nothing to FeedPicAdapter: same cells and the same tap to the full-screen viewer, so the
 * context must again be an Activity.
 */
package com.lorlano.app.adapter;

import android.content.Context;

import com.lorlano.app.bean.Photo;

import java.util.List;

/**
 * Picture grid of a comment with two or more photos; shown and opened like a post's pictures.
 */
public class CommentPicAdapter extends FeedPicAdapter {

    public CommentPicAdapter(Context context, List<Photo> photos) {
        super(context, photos);
    }
}
