/*
 * One instance holds a single callback. onDownLoad starts a thread that writes the response to a
 * fixed folder and then posts success or failure to the main looper. The callback is read only
 * when the result is delivered, so it can be set after onDownLoad but before the download ends.
 * With no callback set, the result is dropped.
 */
package com.lorlano.app.utils.load;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a picture to <external storage>/lorlano/img/<name>.png (where the share sheets look for
 * it) and reports the path, or the failure, on the main thread.
 */
public class DownImageUtil {

    private ImageCallBack callBack;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // The target folder is fixed, so the context is not kept.
    public DownImageUtil(Context context) {
    }

    public void setImageCallBack(ImageCallBack callBack) {
        this.callBack = callBack;
    }

    public void onDownLoad(final String url, final String name) {
        new Thread() {
            @Override
            public void run() {
                // mkdirs leaves an existing folder alone; its result is not checked.
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/lorlano/img/");
                dir.mkdirs();
                // ".png" is always appended whatever the real format, and the same name overwrites
                // an earlier download.
                File file = new File(dir, name + ".png");
                boolean ok = false;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    // Any code other than 200 writes nothing and reports onFailed.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        OutputStream out = new FileOutputStream(file);
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        out.close();
                        in.close();
                        ok = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final boolean success = ok;
                // The path is computed on every run but handed out only on success.
                final String path = file.getAbsolutePath();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This is read on the main thread at delivery time, so setImageCallBack
                        // called on the main thread before then is seen.
                        if (callBack == null) {
                            return;
                        }
                        if (success) {
                            callBack.onSuccess(path);
                        } else {
                            callBack.onFailed();
                        }
                    }
                });
            }
        }.start();
    }
}
