/*
 * Banner image loader that treats each path as an int drawable resource id and stretches that
 * image to fill the view.
 */
package com.lorlano.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.lorlano.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setImageResource((int)path);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

}
