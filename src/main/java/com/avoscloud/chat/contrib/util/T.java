/*
 * Builds and shows a short-duration Toast with the given message in one call.
 */
package com.avoscloud.chat.contrib.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast shortcut.
 */
public class T {
    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
