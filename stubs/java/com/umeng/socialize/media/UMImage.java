// Stand-in for Umeng's old social SDK UMImage (com.umeng.socialize, not served by Maven Central): a share
// image given as a URL, a drawable resource or a file.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage implements UMediaObject {

    private String url;
    private int drawableRes;
    private File file;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public File getFile() {
        return file;
    }
}
