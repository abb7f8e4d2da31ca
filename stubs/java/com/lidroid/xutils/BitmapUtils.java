// Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils, not served by Maven Central): display() loads
// an image from a URL or a local file path off the main thread and shows it in the ImageView.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

    private static final int TIMEOUT = 15000;

    // The last uri asked for each view (main thread only), so a recycled list view keeps the newest image.
    private static final Map<View, String> pending = new WeakHashMap<View, String>();

    /**
     * The context is ignored, and nothing is cached in memory or on disk as xUtils does, so every
     * display() loads and decodes the image again.
     */
    public BitmapUtils(Context context) {
    }

    public <T extends View> void display(final T container, final String uri) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        pending.put(container, uri);
        // One new thread per call, where xUtils queues loads on a shared thread pool.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null || !uri.equals(pending.get(container))) {
                            return;
                        }
                        pending.remove(container);
                        if (container instanceof ImageView) {
                            ((ImageView) container).setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }, "BitmapUtils");
        thread.setDaemon(true);
        thread.start();
    }

    private static Bitmap load(String uri) {
        try {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                try {
                    InputStream in = conn.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    return bitmap;
                } finally {
                    conn.disconnect();
                }
            }
            return BitmapFactory.decodeFile(uri);
        } catch (Exception e) {
            // A missing uri, an unreachable host or an unreadable file leaves the view as it is.
            return null;
        }
    }
}
