/*
 * Declares one instance method, load, taking an image view and a URL string.
 */
package com.lorlano.app.utils;

import android.widget.ImageView;

public class ImageShowUtils {

    public void load(ImageView imageView,String Url){
    }
}
