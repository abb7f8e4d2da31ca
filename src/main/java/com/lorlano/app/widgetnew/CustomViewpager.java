/*
 * Sizes the pager to the measured height of one registered page view instead of the parent's
 * height spec.
 */
package com.lorlano.app.widgetnew;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager inside a scrolling page that takes the height of the page it shows: each page
 * registers its view with setObjectForPosition, and resetHeight picks the page to fit.
 */
public class CustomViewpager extends ViewPager {

    private final Map<Integer, View> pageViews = new HashMap<Integer, View>();
    /**
     * This starts at 0, so page 0 sizes the pager until resetHeight is called.
     */
    private int current;

    public CustomViewpager(Context context) {
        super(context);
    }

    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A later view for the same position replaces the earlier one.
     */
    public void setObjectForPosition(View view, int position) {
        pageViews.put(position, view);
    }

    public void resetHeight(int position) {
        current = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = pageViews.get(current);
        if (page != null) {
            // An UNSPECIFIED height lets the page report its full content height, which is then
            // forced on the pager as EXACTLY. With no view for current, the parent's spec is used
            // unchanged.
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
