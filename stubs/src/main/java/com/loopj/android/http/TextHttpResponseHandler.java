// Stand-in for loopj android-async-http's TextHttpResponseHandler: the reply body as UTF-8 text.
package com.loopj.android.http;

import org.apache.http.Header;

import java.nio.charset.StandardCharsets;

public abstract class TextHttpResponseHandler extends AsyncHttpResponseHandler {

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        onSuccess(statusCode, headers, text(responseBody));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, headers, text(responseBody), error);
    }

    private static String text(byte[] body) {
        // Always UTF-8, byte-order mark kept; the library uses the handler's charset, dropping
        // that mark.
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }
}
