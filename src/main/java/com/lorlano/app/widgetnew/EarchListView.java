/*
 * A ListView measured with a practically unlimited AT_MOST height, so it measures and shows every
 * row at once.
 */
package com.lorlano.app.widgetnew;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of search history rows that is as tall as all its rows, so it can sit inside a scrolling
 * page.
 */
public class EarchListView extends ListView {

    public EarchListView(Context context) {
        super(context);
    }

    public EarchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so shifting right by 2 gives the largest
        // size that fits.
        int expand = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expand);
    }
}
