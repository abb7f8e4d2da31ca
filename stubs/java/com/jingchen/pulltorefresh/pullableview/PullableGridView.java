// Small replacement for jingchen's PullableGridView (com.jingchen.pulltorefresh), a blog source module not on Maven Central.
// The content of a PullToRefreshLayout; it behaves as a plain GridView.
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * No canPullDown or canPullUp, unlike the original, which implements Pullable; nothing here asks.
 */
public class PullableGridView extends GridView {

    public PullableGridView(Context context) {
        super(context);
    }

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
