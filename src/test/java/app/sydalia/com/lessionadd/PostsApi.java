package app.sydalia.com.lessionadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.util.SaveDataHelp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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

    /** Starts the app from its launcher after the first-run guide was seen; answers the tabs screen, with nothing else started. */
    static ActivityController<IndexActivity> startApp() {
        SaveDataHelp.saveBooleanData(RuntimeEnvironment.getApplication(), "isFirstLoading12", false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, LessonsStartTest.launcherIntent()).setup().get();
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class, shadowOf(guide).getNextStartedActivity()).setup();
        LessonServerRule.awaitReplies();
        shadowOf(index.get()).clearNextStartedActivities();
        return index;
    }

    /** Taps the middle of a view, as a finger does. */
    static void tapMiddle(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    /** Ticks rows of the list screen (CommonChooseActivity, KeLongActivity) the form just opened, then submits. */
    static void choose(Class<? extends Activity> screen, Activity form, int... rows) {
        Activity list = Robolectric.buildActivity(screen, shadowOf(form).getNextStartedActivity()).setup().get();
        for (int row : rows) {
            ((ListView) list.findViewById(R.id.my_subjectlist)).performItemClick(null, row, 0);
        }
        shadowOf(list).clickMenuItem(R.id.action_right);
    }

    /** Ticks grades by name in the grade picker the form just opened and hands its answer back. */
    static void pickGrades(Activity form, String... names) {
        Intent pick = shadowOf(form).getNextStartedActivity();
        MyGradeActivity grades = Robolectric.buildActivity(MyGradeActivity.class, pick).setup().get();
        for (String name : names) {
            ((View) withText(grades.findViewById(R.id.my_subjectlist), name).getParent()).performClick();
        }
        shadowOf(grades).clickMenuItem(R.id.action_right);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(grades).getResultIntent());
    }

    /** Lets replies and background work run until done holds (at most 20 s). */
    static void until(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("still waiting", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            LessonServerRule.awaitReplies();
        }
    }

    /** The names of a post's list field, e.g. its courses' course_name. */
    static String names(JsonObject post, String list, String name) {
        List<String> names = new ArrayList<>();
        post.getAsJsonArray(list).forEach(item -> names.add(item.getAsJsonObject().get(name).getAsString()));
        return names.toString();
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

    /** The row of a post list that shows this text. */
    static View row(RecyclerView list, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = withText(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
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
