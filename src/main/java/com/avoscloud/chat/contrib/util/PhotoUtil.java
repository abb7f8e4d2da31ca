/*
 * compressImage reads only the source bounds first, picks a power-of-two sample from them, decodes
 * once at that sample, writes the result as JPEG and frees the bitmap.
 */
package com.avoscloud.chat.contrib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photo helpers for uploads.
 */
public class PhotoUtil {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    // Writes a copy of the picture at srcPath to destPath as JPEG, halved in size while its longer
    // side stays at least MAX_SIDE pixels.
    public static void compressImage(String srcPath, String destPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // For example, a 4000 x 3000 photo gets sample 2 (2000 is at least 1280, 1000 is not) and
        // is written at 2000 x 1500; one under 2560 on its longer side keeps sample 1.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            // An unreadable source writes nothing.
            return;
        }
        File dest = new File(destPath);
        // Creates missing folders so the output stream can open.
        dest.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Recycled in finally, so the bitmap's memory is released whether or not the write
            // worked.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
