// Small replacement for jingchen's PullableGridView1 (com.jingchen.pulltorefresh), a blog source module not on Maven Central.
// The content of a PullToRefreshLayout; it behaves as a plain GridView.
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullableGridView1 extends GridView {

    public PullableGridView1(Context context) {
        super(context);
    }

    public PullableGridView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableGridView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
