/*
 * Checks a set of runtime permissions through one lazily created shared instance. It calls
 * passPermissons when all are held, or asks the system for the missing ones under a fixed request
 * code and then calls forbitPermissons.
 */
package com.lorlano.app.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions before an action. All granted: the action runs. Otherwise the
 * system asks for the missing ones and the caller is told the check did not pass; no caller
 * forwards the answer, so the user taps again once granted.
 */
public class PermissionsUtils {

    /**
     * This code is the same for every call, so an activity cannot tell two of these requests apart
     * by code.
     */
    private static final int REQUEST_CODE = 100;
    private static PermissionsUtils instance;

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }

    private PermissionsUtils() {
    }

    public static PermissionsUtils getInstance() {
        if (instance == null) {
            instance = new PermissionsUtils();
        }
        return instance;
    }

    public void chekPermissions(Activity activity, String[] permissions, IPermissionsResult result) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            result.passPermissons();
        } else {
            // Only the missing permissions go into the prompt; with none missing, no prompt is
            // shown.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
            result.forbitPermissons();
        }
    }
}
