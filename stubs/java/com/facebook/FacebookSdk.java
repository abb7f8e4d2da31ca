// Stand-in for the Facebook SDK's FacebookSdk (sdk not used here): getApplicationContext() gives the
// running Application, read from android.app.ActivityThread (the app never calls sdkInitialize).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /**
     * Reads the running Application from ActivityThread by reflection and gives null if that
     * fails, whereas the real SDK throws when sdkInitialize was never called.
     */
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
