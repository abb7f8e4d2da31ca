// Stand-in for the ScreenUtils of Baidu's panorama SDK (com.baidu.panosdk.plugin.indoor.util): screen size in pixels.
package com.baidu.panosdk.plugin.indoor.util;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // The name's typo is the SDK's own.
    public static int getSreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
