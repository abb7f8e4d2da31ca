// Small replacement for SlideNestedPanelLayout (com.snail.slidenested), not served by Maven Central.
// Holds its children like a FrameLayout and keeps a collapsed/expanded panel state; expand() and
// collapse() change it and tell the StateCallback. No drag gesture.
package com.snail.slidenested;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlideNestedPanelLayout extends FrameLayout {

    private StateCallback stateCallback;
    private boolean expanded;

    public SlideNestedPanelLayout(Context context) {
        super(context);
    }

    public SlideNestedPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateCallback(StateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }

    public void expand() {
        if (!expanded) {
            expanded = true;
            if (stateCallback != null) {
                stateCallback.onExpandedState();
            }
        }
    }

    public void collapse() {
        if (expanded) {
            expanded = false;
            if (stateCallback != null) {
                stateCallback.onCollapsedState();
            }
        }
    }
}
