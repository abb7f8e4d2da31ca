// Stand-in for Umeng's old social SDK SocializeListeners (com.umeng.socialize, not served by Maven
// Central): the share, sign-in and user-info callbacks of UMSocialService.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class SocializeListeners {

    public interface SnsPostListener {

        void onStart();

        // eCode 200 means the share went out.
        void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
    }

    public interface UMAuthListener {

        void onStart(SHARE_MEDIA platform);

        void onComplete(Bundle value, SHARE_MEDIA platform);

        void onError(SocializeException e, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }

    public interface UMDataListener {

        void onStart();

        // status 200 means info holds the user's profile.
        void onComplete(int status, Map<String, Object> info);
    }
}
