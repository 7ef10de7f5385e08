// Stand-in for loopj android-async-http's AsyncHttpResponseHandler, in the customised form the
// lessons app calls: the context field mYcontext, showProgress() and closeWaiteDialog() for a wait
// dialog. AsyncHttpClient calls it back on the main looper.
package com.loopj.android.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import org.apache.http.Header;

public abstract class AsyncHttpResponseHandler {

    protected Context mYcontext;
    private ProgressDialog waitDialog;

    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

    /** Shows a wait dialog over mYcontext when it is an activity still on screen. */
    public void showProgress() {
        if (mYcontext instanceof Activity && !((Activity) mYcontext).isFinishing()) {
            waitDialog = ProgressDialog.show(mYcontext, null, "加载中…");
        }
    }

    public void closeWaiteDialog() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }
}
