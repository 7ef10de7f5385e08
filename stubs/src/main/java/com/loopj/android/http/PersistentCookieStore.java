// Stand-in for loopj android-async-http's PersistentCookieStore: keeps the cookies a server sets in
// the SharedPreferences file "CookiePrefsFile" and sends them back with each post. With
// setOmitNonPersistentCookies(true), cookies without an expiry are not kept.
package com.loopj.android.http;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * addTo sends every kept name=value to any URL, with no domain, path or expiry check, unlike
 * loopj's store, whose cookies HttpClient matches by domain and path.
 */
public class PersistentCookieStore {

    private final SharedPreferences prefs;
    private boolean omitNonPersistentCookies;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
    }

    public void setOmitNonPersistentCookies(boolean omitNonPersistentCookies) {
        this.omitNonPersistentCookies = omitNonPersistentCookies;
    }

    void addTo(HttpURLConnection connection) {
        StringBuilder cookies = new StringBuilder();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            cookies.append(cookies.length() == 0 ? "" : "; ").append(e.getKey()).append('=').append(e.getValue());
        }
        if (cookies.length() > 0) {
            connection.setRequestProperty("Cookie", cookies.toString());
        }
    }

    void keep(HttpURLConnection connection) {
        List<String> headers = connection.getHeaderFields().get("Set-Cookie");
        if (headers == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (String header : headers) {
            for (HttpCookie cookie : HttpCookie.parse(header)) {
                if (cookie.getMaxAge() == 0) {
                    editor.remove(cookie.getName());
                } else if (cookie.getMaxAge() > 0 || !omitNonPersistentCookies) {
                    editor.putString(cookie.getName(), cookie.getValue());
                }
            }
        }
        editor.apply();
    }
}
