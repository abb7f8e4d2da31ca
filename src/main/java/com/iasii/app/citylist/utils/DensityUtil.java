/*
 * Converts dp to whole pixels using the screen's density factor.
 */
package com.iasii.app.citylist.utils;

import android.content.Context;

/**
 * dp to pixel conversion for the city-list kit's callers.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 gives 27.5
        // + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
