/*
 * One shared instance owns a task list guarded by its own monitor: loadImage queues a decode task
 * with addTask, and each worker blocks in nextTask until one is there, runs it and loops forever.
 * Bitmaps are cached from the worker thread and handed to the view through a Handler on the main
 * looper.
 */
package com.avoscloud.chat.contrib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.LinkedList;

/**
 * Loads local pictures into ImageViews on a few worker threads, taking queued requests first-in or
 * last-in first, with a memory cache. A view shows the picture only if it still asks for that path.
 */
public class ImageLoader {

    public enum Type {
        FIFO, LIFO
    }

    private static ImageLoader instance;

    private final Type type;
    private final LinkedList<Runnable> tasks = new LinkedList<>();
    /**
     * Sized in bytes: sizeOf counts each bitmap's bytes against one eighth of the heap limit, e.g.
     * 32 MB of a 256 MB heap.
     */
    private final LruCache<String, Bitmap> cache;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, Type type) {
        this.type = type;
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        for (int i = 0; i < threadCount; i++) {
            Thread worker = new Thread() {
                @Override
                public void run() {
                    while (true) {
                        nextTask().run();
                    }
                }
            };
            // The workers never end, so as daemon threads they do not hold the process open.
            worker.setDaemon(true);
            worker.start();
        }
    }

    /**
     * Only the first call's threadCount and type take effect; later calls return that same
     * instance.
     */
    public static synchronized ImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            instance = new ImageLoader(threadCount, type);
        }
        return instance;
    }

    public void loadImage(final String path, final ImageView imageView) {
        // Set before any early return, so a recycled view later asked for another path drops this
        // result when it arrives.
        imageView.setTag(path);
        Bitmap cached = cache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // A view not yet laid out reports 0, so the screen size is used as the target instead.
        final int width = imageView.getWidth() > 0 ? imageView.getWidth() : imageView.getResources().getDisplayMetrics().widthPixels;
        final int height = imageView.getHeight() > 0 ? imageView.getHeight() : imageView.getResources().getDisplayMetrics().heightPixels;
        addTask(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, width, height);
                if (bitmap == null) {
                    // An unreadable file leaves the view as it was and caches nothing.
                    return;
                }
                cache.put(path, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private synchronized void addTask(Runnable task) {
        tasks.add(task);
        notify();
    }

    private synchronized Runnable nextTask() {
        while (tasks.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException e) {
                // keep waiting
            }
        }
        // LIFO serves the newest request first.
        return type == Type.LIFO ? tasks.removeLast() : tasks.removeFirst();
    }

    // Decodes the file with the largest power-of-two sample that still covers width x height.
    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Keeps doubling while the halved picture would still cover the target: a 4000 x 3000 file
        // for a 900 x 700 view gets 4 and is decoded at 1000 x 750.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
