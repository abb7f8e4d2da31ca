/*
 * Adds nothing to BaseFlowLayout; its three constructors only pass their arguments on, so wrapping
 * and margins work exactly as they do there.
 */
package com.lorlano.app.widgetnew;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tag rows of the publish, record and doctor pages: a BaseFlowLayout under the name their
 * layouts use.
 */
public class FlowLayout extends BaseFlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
