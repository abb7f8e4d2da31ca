/*
 * Static helpers for showing results. showResultDialog keeps the dialog it shows in mDialog so
 * that dismissDialog can close it later, and toastMessage posts its toast to the UI thread so it
 * can be called from callbacks on other threads.
 */
package com.qq.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Result dialog and toast helpers for the QQ sign-in callbacks.
 */
public class Util {

    /**
     * Holds only the latest dialog; each showResultDialog call replaces the reference.
     */
    private static AlertDialog mDialog;

    public static void showResultDialog(Context context, String msg, String title) {
        // A null message shows nothing and leaves mDialog as it was.
        if (msg == null) {
            return;
        }
        mDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton("知道了", null)
                .create();
        mDialog.show();
    }

    public static void toastMessage(final Activity activity, final String message) {
        // Both arguments are final so the Runnable can read them when it runs later on the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Dismisses the last dialog shown by showResultDialog. */
    public static void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
