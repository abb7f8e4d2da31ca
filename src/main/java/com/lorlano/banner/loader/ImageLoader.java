/*
 * Abstract hook that Banner calls for every page it creates, passing the list element and the
 * page's ImageView.
 */
package com.lorlano.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts one banner image (whatever object the caller gave setImages) into the page's ImageView.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
