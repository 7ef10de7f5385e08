package app.sydalia.com.lessionadd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.util.SaveDataHelp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.sydalia.com.lessionadd.config.ConfigLession;
import standin.server.LessonServer;

/** Test support for the post jobs: other users and their posts, made through the stand-in server's API. */
final class PostsApi {

    private PostsApi() {
    }

    /** Posts a form (key, value, ...) with the token and answers the reply's data. */
    static JsonObject call(String path, String token, String... form) throws Exception {
        StringBuilder body = new StringBuilder("token=" + token);
        for (int i = 0; i < form.length; i += 2) {
            body.append('&').append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(ConfigLession.NET_URL + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = http.getInputStream()) {
            in.transferTo(reply);
        }
        JsonObject json = JsonParser.parseString(reply.toString("UTF-8")).getAsJsonObject();
        assertEquals(json.toString(), "0", json.get("errno").getAsString());
        return json.has("data") && json.get("data").isJsonObject() ? json.getAsJsonObject("data") : new JsonObject();
    }

    /** Signs a user in with the SMS code the server sent (utype "1" teacher, "2" student); answers the token. */
    static String signIn(LessonServer server, String phone, String utype) throws Exception {
        call("user/getVcode", "", "cellphone", phone);
        return call("user/signin", "", "cellphone", phone, "vCode", server.smsCode(phone), "utype", utype)
                .get("token").getAsString();
    }

    /** The app holds this login, as LogintActivity leaves it. */
    static void logInApp(String token, String utype) {
        UserInfo.getInstantce().token = token;
        UserInfo.getInstantce().utype = utype;
    }

    /** Starts the app from its launcher after the first-run guide was seen; answers the tabs screen. */
    static IndexActivity startApp() {
        SaveDataHelp.saveBooleanData(RuntimeEnvironment.getApplication(), "isFirstLoading12", false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, LessonsStartTest.launcherIntent()).setup().get();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        LessonServerRule.awaitReplies();
        return index;
    }

    /** Taps the middle of a view, as a finger does. */
    static void tapMiddle(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    /** The first view under root that shows this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The device's location, as the AMap stand-in reads it from Android's LocationManager. */
    static void setDeviceLocation(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }
}
