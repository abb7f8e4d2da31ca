/*
 * Thin wrappers over Toast.makeText that each build a message and show it at once; like any Toast,
 * they must be called on a thread with a Looper, normally the main one.
 */
package com.lorlano.app.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helpers.
 */
public class T {

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** Reward toast, e.g. title "点赞成功" and message "恭喜获得2个金币". */
    public static void toastMeth(Context context, String title, String message) {
        // The title and message are shown on two lines.
        Toast.makeText(context, title + "\n" + message, Toast.LENGTH_SHORT).show();
    }

    /** Shown after a product was saved to the cart; callers pass "购物车" for both. */
    public static void toastCart(Context context, String title, String message) {
        // Only title appears in the text; message is not shown.
        Toast.makeText(context, "已加入" + title, Toast.LENGTH_SHORT).show();
    }

    /** Shown when a share has finished; message tells where the reward goes. */
    public static void toastShareFinish(Context context, String message, String title) {
        // The parameters come in message-then-title order, and only message is shown, under a
        // fixed first line.
        Toast.makeText(context, "分享成功\n" + message, Toast.LENGTH_LONG).show();
    }
}
