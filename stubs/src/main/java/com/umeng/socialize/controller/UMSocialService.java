// Stand-in for the Umeng share SDK's (older API) UMSocialService, with no share service or
// platform apps: a post to a platform whose handler was added counts as shared (code 200); to any
// other it fails as not authorised (code -101).
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {
    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getInstance();
    }

    /** The stand-in sends nothing anywhere, so the image is not kept. */
    public void setShareImage(UMImage image) {
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        listener.onComplete(platform, getConfig().hasPlatform(platform) ? 200 : -101, new SocializeEntity());
    }
}
