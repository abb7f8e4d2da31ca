/*
 * The keyboard is closed through the focused view's window token, which the input method manager
 * needs to find the window.
 */
package com.avoscloud.chat.contrib.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small UI helpers of the chat library.
 */
public class Utils {

    // Hides the soft keyboard of the view that has focus, if any.
    public static void hideSoftInputView(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no token, so nothing is done.
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
