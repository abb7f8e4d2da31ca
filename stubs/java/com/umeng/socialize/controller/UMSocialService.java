// Stand-in for Umeng's old social SDK UMSocialService (com.umeng.socialize, not served by Maven Central):
// share and sign-in services are not rebuilt. A share is recorded in `shared` and reported sent (200);
// sign-in is reported cancelled. Callbacks run at once on the caller's thread.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

    public static final List<Share> shared = new ArrayList<Share>();

    private UMediaObject shareMedia;

    UMSocialService() {
    }

    public void setShareMedia(UMediaObject shareMedia) {
        this.shareMedia = shareMedia;
    }

    /**
     * Reports code 200 at once without any platform screen, whereas Umeng opens the platform's
     * share screen and reports its real result later.
     */
    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        if (platform == null) {
            // No platform chosen: nothing goes out.
            listener.onComplete(null, -1, new SocializeEntity());
            return;
        }
        shared.add(new Share(platform, shareMedia));
        listener.onComplete(platform, 200, new SocializeEntity());
    }

    /**
     * Always ends in onCancel, so sign-in never succeeds here, unlike Umeng, which runs the
     * platform's login.
     */
    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        listener.onCancel(platform);
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        // Nobody is signed in, so there is no profile to give.
        listener.onComplete(-1, null);
    }

    public static class Share {

        public final SHARE_MEDIA platform;
        public final UMediaObject media;

        Share(SHARE_MEDIA platform, UMediaObject media) {
            this.platform = platform;
            this.media = media;
        }
    }
}
