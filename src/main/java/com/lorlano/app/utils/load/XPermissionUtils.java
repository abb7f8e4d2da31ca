/*
 * Asks the system only for the permissions an activity still lacks and reports one overall answer
 * to a listener. requestPermissions keeps the request code and listener in static fields. The
 * activity's onRequestPermissionsResult must then pass its arguments on to
 * onRequestPermissionsResult here, which matches the code, clears the listener and calls back
 * once.
 */
package com.lorlano.app.utils.load;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission request with a listener; the activity passes its onRequestPermissionsResult
 * here so the listener hears the answer.
 */
public class XPermissionUtils {

    /**
     * These fields are shared by all callers, so only one request can be pending; a second request
     * made before the answer replaces both values.
     */
    private static int mRequestCode = -1;
    private static OnPermissionListener mListener;

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public static void requestPermissions(Activity activity, int requestCode, String[] permissions, OnPermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With nothing missing, the listener hears success at once, with no system prompt and
        // nothing stored.
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        mRequestCode = requestCode;
        mListener = listener;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mRequestCode || mListener == null) {
            return;
        }
        // The listener is cleared before the callback, so a repeated result is ignored and the
        // listener may start a new request.
        OnPermissionListener listener = mListener;
        mListener = null;
        // an empty answer means the request was cancelled
        boolean granted = grantResults.length > 0;
        // Any single denial makes the whole answer denied; e.g. results [GRANTED, DENIED] call
        // onPermissionDenied.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }
}
