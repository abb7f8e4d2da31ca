// Stand-in for xUtils 2's BitmapLoadFrom (com.lidroid.xutils, not served by Maven Central): the app uses it
// only as a parameter type of BitmapLoadCallBack.onLoadCompleted.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    /**
     * xUtils also has MEMORY_CACHE and DISK_CACHE.
     */
    URI
}
