/*
 * Passes each of the three standard view constructors straight to its parent and adds no fields or
 * drawing of its own, so all drawing and settings come from the parent class.
 */
package com.lorlano.app.widgetnew;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's rounded image: the chat library's RoundImageView (setRectAdius) under the app's
 * package, for the layouts and adapters that name it here.
 */
public class RoundImageView extends com.avoscloud.chat.contrib.ui.view.RoundImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
