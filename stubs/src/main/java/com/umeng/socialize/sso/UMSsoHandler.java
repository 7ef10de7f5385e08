// Stand-in for the Umeng share SDK's (older API) UMSsoHandler: adds its platform to the share
// config. The stand-in signs in nowhere, so no result comes back to it.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
    private final SHARE_MEDIA platform;

    protected UMSsoHandler(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    public void addToSocialSDK() {
        SocializeConfig.getInstance().addPlatform(platform);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
