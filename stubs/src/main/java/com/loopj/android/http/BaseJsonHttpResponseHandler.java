// Stand-in for loopj android-async-http's BaseJsonHttpResponseHandler: the subclass parses the
// reply text with parseResponse; a parse that throws ends in onFailure with a null response.
package com.loopj.android.http;

import org.apache.http.Header;

public abstract class BaseJsonHttpResponseHandler<JSON_TYPE> extends TextHttpResponseHandler {

    public abstract void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, JSON_TYPE response);

    public abstract void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData,
                                   JSON_TYPE errorResponse);

    protected abstract JSON_TYPE parseResponse(String rawJsonData, boolean isFailure) throws Throwable;

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        JSON_TYPE response;
        try {
            response = parseResponse(responseString, false);
        } catch (Throwable t) {
            onFailure(statusCode, headers, t, responseString, null);
            return;
        }
        onSuccess(statusCode, headers, responseString, response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        JSON_TYPE response = null;
        try {
            response = parseResponse(responseString, true);
        } catch (Throwable ignored) {
            // as after an HTTP failure: no parsed reply
        }
        onFailure(statusCode, headers, throwable, responseString, response);
    }
}
