// Stand-in for Umeng's old social SDK UMWXHandler (com.umeng.socialize, not served by Maven Central):
// there is no WeChat client here, so adding the platform has nothing to set up.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void addToSocialSDK() {
    }

    /**
     * This is ignored here, while in Umeng's SDK true makes this handler serve WeChat Moments
     * instead of a friend chat.
     */
    public void setToCircle(boolean toCircle) {
    }
}
