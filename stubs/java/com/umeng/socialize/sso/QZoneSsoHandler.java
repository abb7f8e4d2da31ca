// Stand-in for Umeng's old social SDK QZoneSsoHandler (com.umeng.socialize, not served by Maven Central):
// there is no QQ client here, so adding the platform has nothing to set up.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler {

    /**
     * The appId and appKey are dropped here, while Umeng's handler keeps them for QZone sign-in
     * and sharing.
     */
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void addToSocialSDK() {
    }
}
