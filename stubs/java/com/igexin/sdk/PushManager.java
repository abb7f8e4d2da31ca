// Stand-in for the Getui push SDK's PushManager (not served by Maven Central): no push messages; the
// client id comes from the system property getui.clientid (null when it is not set).
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Context context;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context;
    }

    public String getClientid(Context context) {
        // Reads a system property and ignores both context and initialize, whereas the real SDK
        // returns the client id Getui assigned on registering.
        return System.getProperty("getui.clientid");
    }
}
