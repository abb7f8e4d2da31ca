/*
 * Both constructors hide the horizontal scroll bar, so the strip scrolls by touch with no visible
 * bar; children and scrolling are otherwise left to HorizontalScrollView.
 */
package com.lorlano.app.widgetnew;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Sideways-scrolling strip for a row of tabs laid out inside it; the tab views come from the
 * layout.
 */
public class HorizontalScollTabhost extends HorizontalScrollView {

    public HorizontalScollTabhost(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    public HorizontalScollTabhost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }
}
