// Small replacement for jingchen's PullToRefreshLayout (com.jingchen.pulltorefresh), a blog source module not on Maven Central.
// Children as in the original: head view, pullable content, load-more view. At rest the head sits just
// above the top and the load-more view just below the content. There is no drag gesture: autoRefresh()
// and autoLoad() start a refresh / a load-more as a finished pull would; refreshFinish / loadmoreFinish
// end it.
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class PullToRefreshLayout extends RelativeLayout {

    public static final int SUCCEED = 0;

    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    /** While true the layout ignores pulls (set by the app while a touch belongs to a child). */
    public boolean doNothing = false;

    private int state = INIT;
    private OnRefreshListener mListener;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** A pull down released past the head: starts a refresh unless one is running. */
    public void autoRefresh() {
        if (doNothing || state != INIT) {
            return;
        }
        state = REFRESHING;
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    /** A pull up released past the load-more view: starts a load-more unless one is running. */
    public void autoLoad() {
        if (doNothing || state != INIT) {
            return;
        }
        state = LOADING;
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    /**
     * refreshResult is ignored and the state returns to rest at once, whereas the original shows a
     * success or failure head and hides it after a delay.
     */
    public void refreshFinish(int refreshResult) {
        if (state == REFRESHING) {
            state = INIT;
        }
    }

    /**
     * Same as refreshFinish: no result view or delay, unlike the original.
     */
    public void loadmoreFinish(int refreshResult) {
        if (state == LOADING) {
            state = INIT;
        }
    }

    /**
     * Children always sit at the rest offsets; the original also shifts them by the current pull
     * distance.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() < 3) {
            return;
        }
        View head = getChildAt(0);
        View content = getChildAt(1);
        View foot = getChildAt(2);
        int contentHeight = content.getMeasuredHeight();
        head.layout(0, -head.getMeasuredHeight(), head.getMeasuredWidth(), 0);
        content.layout(0, 0, content.getMeasuredWidth(), contentHeight);
        foot.layout(0, contentHeight, foot.getMeasuredWidth(), contentHeight + foot.getMeasuredHeight());
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
