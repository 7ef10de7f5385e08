// Stand-in for loopj android-async-http's AsyncHttpClient: a small client over HttpURLConnection.
// Each post is sent on a background thread and its handler is called back on the main looper.
package com.loopj.android.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each post takes the current cookie store, counts itself in SENDING and runs send on the shared
 * daemon pool. send returns the callback, which is posted to the main looper before the count
 * drops. Unlike loopj, a failed post is never retried and post returns no RequestHandle.
 */
public class AsyncHttpClient {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "AsyncHttpClient");
        thread.setDaemon(true);
        return thread;
    });
    private static final AtomicInteger SENDING = new AtomicInteger();

    private PersistentCookieStore cookieStore;

    /** The ports are taken from each URL. */
    public AsyncHttpClient(int httpPort, int httpsPort) {
    }

    public void setCookieStore(PersistentCookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    public void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        PersistentCookieStore cookies = cookieStore;
        SENDING.incrementAndGet();
        POOL.execute(() -> {
            try {
                Runnable answer = send(url, params, cookies, responseHandler);
                new Handler(Looper.getMainLooper()).post(answer);
            } finally {
                SENDING.decrementAndGet();
            }
        });
    }

    /**
     * How many posts are still waiting for their reply; a post's callback is on the main looper's
     * queue by the time it no longer counts here.
     */
    public static int getRequestsSending() {
        return SENDING.get();
    }

    private static Runnable send(String url, RequestParams params, PersistentCookieStore cookies,
                                 AsyncHttpResponseHandler handler) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (cookies != null) {
                cookies.addTo(connection);
            }
            // params must not be null here, whereas loopj sends a post with null params with an
            // empty body.
            params.writeTo(connection);
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            byte[] body = in == null ? null : readAll(in);
            Header[] headers = headers(connection);
            if (cookies != null) {
                cookies.keep(connection);
            }
            connection.disconnect();
            if (status >= 200 && status < 300) {
                return () -> handler.onSuccess(status, headers, body);
            }
            IOException error = new IOException("HTTP " + status);
            return () -> handler.onFailure(status, headers, body, error);
        } catch (IOException e) {
            return () -> handler.onFailure(0, null, null, e);
        }
    }

    private static Header[] headers(HttpURLConnection connection) {
        List<Header> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet()) {
            if (e.getKey() != null) {
                for (String value : e.getValue()) {
                    headers.add(new BasicHeader(e.getKey(), value));
                }
            }
        }
        return headers.toArray(new Header[0]);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
