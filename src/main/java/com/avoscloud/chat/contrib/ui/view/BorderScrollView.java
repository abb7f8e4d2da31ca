/*
 * Hooks onScrollChanged, which the ScrollView calls with the new and old vertical offsets, and
 * compares them with the first child's measured height to decide when to notify the one listener
 * set through setOnBorderListener.
 */
package com.avoscloud.chat.contrib.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when a scroll reaches the top or the bottom of its
 * content (the pages use the bottom to load the next page).
 */
public class BorderScrollView extends ScrollView {

    public interface OnBorderListener {
        void onTop();

        void onBottom();
    }

    private OnBorderListener onBorderListener;

    public BorderScrollView(Context context) {
        super(context);
    }

    public BorderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnBorderListener(OnBorderListener onBorderListener) {
        this.onBorderListener = onBorderListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener or a content child there is nothing to measure or notify.
        if (onBorderListener == null || getChildCount() == 0) {
            return;
        }
        View content = getChildAt(0);
        int visibleHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Fires only on the move that reaches the top, not on every event while resting at 0.
        if (t <= 0 && oldt > 0) {
            onBorderListener.onTop();
        } else if (t > oldt && t + visibleHeight >= content.getMeasuredHeight()) {
            onBorderListener.onBottom();
        }
    }
}
