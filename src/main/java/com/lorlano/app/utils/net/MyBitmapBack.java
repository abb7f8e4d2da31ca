/*
 * xUtils bitmap-load callback that passes each loaded bitmap through ImageUtils.createCircleImage
 * before displaying it. Load failures are ignored, so the view keeps whatever it showed before.
 */
package com.lorlano.app.utils.net;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lorlano.app.utils.ImageUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class MyBitmapBack extends BitmapLoadCallBack<View> {

    @Override
    public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                                BitmapDisplayConfig config, BitmapLoadFrom from) {
        // The container is cast to ImageView, so this callback must only be bound to ImageViews; a
        // null bitmap leaves the view unchanged.
        if (bitmap != null) {
            bitmap = ImageUtils.createCircleImage(bitmap);
            ((ImageView) container).setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadFailed(View container, String uri, Drawable drawable) {
    }
}
