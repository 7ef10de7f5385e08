// Stand-in for the Umeng share SDK's ShareAction, with no share service or platform apps: open()
// shows a plain board of the platforms given. A pick goes to the board listener when one is set;
// otherwise it counts as shared and is reported to the share listener given for that platform's
// place in the list (the last one for any place beyond).
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private UMShareListener[] listeners = new UMShareListener[0];
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        this.listeners = listeners;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    /** The stand-in sends nothing anywhere, so the content is not kept. */
    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public void open() {
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i] == SHARE_MEDIA.WEIXIN ? "微信"
                    : platforms[i] == SHARE_MEDIA.WEIXIN_CIRCLE ? "微信朋友圈" : "QQ";
        }
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (boardListener != null) {
                    boardListener.onclick(new SnsPlatform(), platforms[which]);
                } else if (listeners.length > 0) {
                    listeners[Math.min(which, listeners.length - 1)].onResult(platforms[which]);
                }
            }
        }).show();
    }
}
