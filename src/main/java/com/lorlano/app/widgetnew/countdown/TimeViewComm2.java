/*
 * All four units are non-empty, so every number box gets a unit label after it, the last one
 * included, and the day box comes first.
 */
package com.lorlano.app.widgetnew.countdown;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Countdown written with units: D天HH时MM分SS秒.
 */
public class TimeViewComm2 extends TimeViewComm {

    public TimeViewComm2(Context context) {
        this(context, null);
    }

    public TimeViewComm2(Context context, AttributeSet attrs) {
        super(context, attrs, new String[]{"天", "时", "分", "秒"});
    }
}
