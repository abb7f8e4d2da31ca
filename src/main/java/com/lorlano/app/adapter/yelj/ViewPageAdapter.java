/*
 * Adds no behaviour to BasePagerAdapter: the given page views are handed to its constructor, and
 * the parent class pages them.
 */
package com.lorlano.app.adapter.yelj;

import android.view.View;

import com.avoscloud.chat.contrib.adapter.BasePagerAdapter;

import java.util.List;

/**
 * Pager of the full-screen picture viewer: one ready-made picture view per page.
 */
public class ViewPageAdapter extends BasePagerAdapter {

    public ViewPageAdapter(List<View> pageViews) {
        super(pageViews);
    }
}
