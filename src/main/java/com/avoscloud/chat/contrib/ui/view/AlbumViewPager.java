/*
 * Works as a switch shared with the picture views: startDrag and stopDrag set childDragging, and
 * onInterceptTouchEvent reads it on every touch before the pager's own paging logic runs.
 */
package com.avoscloud.chat.contrib.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The picture viewer's pager: while a zoomed picture is being dragged (ScareImageView reports it
 * through OnMovingListener) the pager leaves the touches to the picture instead of turning pages.
 */
public class AlbumViewPager extends ViewPager implements ScareImageView.OnMovingListener {

    private boolean childDragging;

    public AlbumViewPager(Context context) {
        super(context);
    }

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void startDrag() {
        childDragging = true;
    }

    @Override
    public void stopDrag() {
        childDragging = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture with the child; stopDrag, on release or at the
        // picture's edge, lets later events reach the paging logic again.
        if (childDragging) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
