// Stand-in for the Umeng share SDK's (older API) SocializeConfig: the platforms whose handlers were
// added. The stand-in starts no sign-in screen, so no activity result belongs to a handler.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumSet;
import java.util.Set;

public class SocializeConfig {
    private static final SocializeConfig INSTANCE = new SocializeConfig();
    private final Set<SHARE_MEDIA> platforms = EnumSet.noneOf(SHARE_MEDIA.class);

    public static SocializeConfig getInstance() {
        return INSTANCE;
    }

    public void addPlatform(SHARE_MEDIA platform) {
        platforms.add(platform);
    }

    public boolean hasPlatform(SHARE_MEDIA platform) {
        return platforms.contains(platform);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
