// Small replacement for jingchen's PullableListView (com.jingchen.pulltorefresh), a blog source module not on Maven Central.
// The content of a PullToRefreshLayout; it behaves as a plain ListView.
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * No canPullDown or canPullUp, unlike the original, which implements Pullable; nothing here asks.
 */
public class PullableListView extends ListView {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
