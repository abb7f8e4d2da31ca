/*
 * Adds nothing to HeadlineAdapter: the constructor passes the context and the list straight to it,
 * so all counting and row building come from the parent class.
 */
package com.lorlano.app.adapter;

import android.content.Context;

import com.lorlano.app.data.HeadlineInfo;

import java.util.List;

/**
 * Headline list of the feed tab; the rows are those of the headline screen.
 */
public class ServHLAdapter extends HeadlineAdapter {

    public ServHLAdapter(Context context, List<HeadlineInfo> headlineInfoList) {
        super(context, headlineInfoList);
    }
}
