/*
 * Builds a four-box countdown through the base constructor and adds setters that recolour the
 * number boxes or the unit labels. startTimes passes an int of milliseconds straight to start, so
 * it reaches at most about 24.8 days.
 */
package com.lorlano.app.widgetnew.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Countdown with a day box: D天 HH:MM:SS, with settable box colours.
 */
public class TimeViewComm1 extends TimeViewComm {

    public TimeViewComm1(Context context) {
        this(context, null);
    }

    public TimeViewComm1(Context context, AttributeSet attrs) {
        super(context, attrs, new String[]{"天", ":", ":", ""});
    }

    /**
     * Starts counting down from times milliseconds (0 or less shows zero).
     */
    public void startTimes(int times) {
        start(times);
    }

    public void setTimerTextColor(int color) {
        // The base constructor creates every box, so these setters cover all of them whenever they
        // are called.
        for (TextView number : numberViews) {
            number.setTextColor(color);
        }
    }

    public void setTimerBackgroudColor(int color) {
        for (TextView number : numberViews) {
            number.setBackgroundColor(color);
        }
    }

    public void setTimermSpaceColor(int color) {
        for (TextView space : spaceViews) {
            space.setTextColor(color);
        }
    }
}
