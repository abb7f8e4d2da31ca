/*
 * Launches the system gallery, camera and crop screens with fixed request codes so the calling
 * Activity can tell the results apart in onActivityResult, and offers in-memory Bitmap transforms
 * plus network loading. The camera and crop screens are given an output file, so results come back
 * as files rather than as intent data. loadImage does the download on a new thread and posts the
 * outcome through the shared main-looper Handler. loadCircleImage builds on it by scaling the
 * picture and then cutting it into a circle. compressImage2 lowers the JPEG quality in steps until
 * a size limit is met.
 */
package com.lorlano.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorlano.app.Consts;
import com.lorlano.app.infc.ICallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Picture helpers: gallery/camera/crop intents, scaling, circle crop, saving and loading.
 */
public class ImageUtils {

    // WeChat refuses mini-program thumbnails above 128 KB
    private static final int THUMB_MAX_BYTES = 128 * 1024;

    /**
     * Shared by every loadImage call and bound to the main looper, so callbacks run where views
     * may be touched.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The chosen picture's uri comes back in the result intent under REQUEST_CODE_PICK_IMAGE.
     */
    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, Consts.REQUEST_CODE_PICK_IMAGE);
    }

    // The photo goes to the external cache dir under fileName; the capture result crops it from there.
    public static void getImageFromCamera(Activity activity, String fileName) {
        startCamera(activity, new File(activity.getExternalCacheDir(), fileName));
    }

    // The photo goes to the given full path.
    public static void getImageFromCameraForBg(Activity activity, String path) {
        File file = new File(path);
        // Creates any missing parent folders before the camera app is asked to write there; an
        // existing folder is left as it is.
        file.getParentFile().mkdirs();
        startCamera(activity, file);
    }

    private static void startCamera(Activity activity, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full-size photo to this uri; the read and write
        // grants let the camera app open the content uri from the FileProvider.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, Consts.REQUEST_CODE_CAPTURE_CAMEIA);
    }

    // Square crop; a plain name lands in getExternalFilesDir(null), a full path is written in place.
    public static void getCropImage(Activity activity, Uri uri, String fileName) {
        // For example, "a.jpg" becomes <externalFilesDir>/a.jpg, while "/x/y/a.jpg" is used
        // exactly as given.
        File out = fileName.startsWith("/") ? new File(fileName) : new File(activity.getExternalFilesDir(null), fileName);
        startCrop(activity, uri, out, 1, 1, 300, 300);
    }

    // Wide crop for a page background, written to the full path.
    public static void getCropImageForBg(Activity activity, Uri uri, String path) {
        startCrop(activity, uri, new File(path), 2, 1, 800, 400);
    }

    // Square crop for a shop head picture, written to the full path.
    public static void getCropHeadImageForBg(Activity activity, Uri uri, String path) {
        startCrop(activity, uri, new File(path), 1, 1, 480, 480);
    }

    // Square crop for a goods picture, written to the full path.
    public static void getCropGoodsImageForBg(Activity activity, Uri uri, String path) {
        startCrop(activity, uri, new File(path), 1, 1, 800, 800);
    }

    /**
     * The aspect values fix the crop frame's shape and the output values fix the pixel size; the
     * background crop, for example, is 2:1 and 800x400.
     */
    private static void startCrop(Activity activity, Uri uri, File out, int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false, the crop screen writes the result to the EXTRA_OUTPUT file
        // instead of returning a Bitmap in the intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, Consts.REQUEST_CODE_CROP_IMAGE);
    }

    // Same rule as PublishNewActivity: a content uri through the app's FileProvider from Android 7 on.
    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context.getApplicationContext(), "com.lorlano.app.fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    public static Bitmap getScaleImage(Bitmap bitmap, int width, int height) {
        // The aspect ratio is not preserved (filter true means bilinear): a 200x100 picture scaled
        // to 50x50 comes out squashed.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap createCircleImage(Bitmap source) {
        // The shorter side sets the square size, so the circle fits the picture without
        // stretching.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Centres the crop: for a 300x200 source, size is 200 and the shift is (-50, 0), so the
        // middle 200x200 is painted.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // Radius size/2 centred in the square; pixels outside the circle keep the transparent
        // start value of the ARGB_8888 bitmap.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return target;
    }

    // Mirror image (left-right).
    public static Bitmap convertHorizontalBmp(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // A scale of -1 flips around x=0; createBitmap moves the result back into view, so the
        // size stays the same.
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void saveBitmapToFile(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG has no alpha, so transparent areas do not survive. Errors are only printed, and
            // nothing is returned to the caller.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // JPEG bytes for a WeChat thumbnail, quality lowered until under the limit; empty if it never fits.
    public static byte[] compressImage2(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // This makes at most nine retries, at quality 90 down to 10. For example, if quality 100
        // gives 300 KB, 90 gives 200 KB and 80 gives 120 KB, the loop stops at 80.
        while (out.size() > THUMB_MAX_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // This is reached only when even quality 10 is over the limit.
        if (out.size() > THUMB_MAX_BYTES) {
            return new byte[0];
        }
        return out.toByteArray();
    }

    // Keeps the view's width (the screen width before layout) and sets the height to the picture's ratio.
    public static void getAutoImageXY(Context context, Bitmap bitmap, ImageView imageView) {
        // Before layout, getWidth() is 0, so the screen width stands in.
        int width = imageView.getWidth() > 0 ? imageView.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Multiplying first keeps integer precision: with a width of 1080 and an 800x600 bitmap,
        // the height is 1080*600/800 = 810.
        params.height = width * bitmap.getHeight() / bitmap.getWidth();
        imageView.setLayoutParams(params);
    }

    public static void loadGlideImage(Activity activity, ImageView imageView, String url) {
        // Glide ties the request to the activity's lifecycle.
        Glide.with(activity).load(url).into(imageView);
    }

    // Downloads url, scales it to width x height and shows it as a circle, if the view's tag still holds url.
    public static void loadCircleImage(final String url, final ImageView imageView, final int width, final int height) {
        loadImage(url, new ICallback() {
            @Override
            public void callback(Object data) {
                // Callers must set the view's tag to url first. A reused view whose tag has since
                // changed ignores the late result, and a null bitmap (undecodable bytes) is
                // skipped.
                if (data != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(createCircleImage(getScaleImage((Bitmap) data, width, height)));
                }
            }

            // Failures leave the view unchanged.
            @Override
            public void exceptionHandler(Object error) {
            }
        });
    }

    // Downloads url on a worker thread; the Bitmap (or the error) is delivered on the main thread.
    public static void loadImage(final String url, final ICallback callback) {
        // A new thread is started for every call; no pool is used.
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    InputStream in = conn.getInputStream();
                    // decodeStream gives null for bytes that are not an image, which reaches
                    // callback() as null with no error.
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    error = e;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final Bitmap result = bitmap;
                final Exception failure = error;
                // Exactly one of the two callbacks runs, always on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callback.callback(result);
                        } else {
                            callback.exceptionHandler(failure);
                        }
                    }
                });
            }
        }.start();
    }
}
