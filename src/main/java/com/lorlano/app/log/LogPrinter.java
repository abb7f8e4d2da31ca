/*
 * Thin wrapper that sends debug messages to android.util.Log under the caller's tag.
 */
package com.lorlano.app.log;

import android.util.Log;

/**
 * Debug logging for the core classes.
 */
public class LogPrinter {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
