/*
 * Downloads the image at url through Glide at its original size and reports the resulting File to
 * an ImageDownLoadCallBack; run() blocks on the Glide future, so it belongs on a worker thread.
 */
package com.lorlano.app.utils.load;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class DownLoadImageService implements Runnable {
    private String url;
    private ImageDownLoadCallBack callBack;
    private Context context;

    public DownLoadImageService(Context context, String url, ImageDownLoadCallBack callBack) {
        this.url = url;
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public void run() {
        File result = null;
        try {
            result = Glide.with(context).load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // result stays null when get() throws, so each run fires exactly one of the two
            // callbacks.
            if (result!=null) {
                callBack.onDownLoadSuccess(result);
            }else {
                callBack.onDownLoadFailed();
            }
        }
    }
}
