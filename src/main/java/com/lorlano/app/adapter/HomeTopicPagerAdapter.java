/*
 * Copies the given pages into a new ArrayList of View, which turns a list of any View subtype into
 * the type BasePagerAdapter takes and keeps later changes to the caller's list out of the pager.
 */
package com.lorlano.app.adapter;

import android.content.Context;
import android.view.View;

import com.avoscloud.chat.contrib.adapter.BasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the home icon menu: one ready-made page view (an icon grid) per page.
 */
public class HomeTopicPagerAdapter extends BasePagerAdapter {

    public HomeTopicPagerAdapter(Context context, List<? extends View> pages) {
        super(new ArrayList<View>(pages));
    }
}
