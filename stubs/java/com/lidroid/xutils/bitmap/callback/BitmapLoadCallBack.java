// Stand-in for xUtils 2's BitmapLoadCallBack (com.lidroid.xutils, not served by Maven Central): the two
// callbacks the app's MyBitmapBack implements.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

/**
 * xUtils's class also has onPreLoad, onLoading and setBitmap hooks; BitmapUtils.display here never
 * calls any of these callbacks.
 */
public abstract class BitmapLoadCallBack<T extends View> {

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap,
                                         BitmapDisplayConfig config, BitmapLoadFrom from);

    public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
