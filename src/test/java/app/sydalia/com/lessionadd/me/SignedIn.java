package app.sydalia.com.lessionadd.me;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.util.SaveDataHelp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.sydalia.com.lessionadd.GlobalConfig;
import app.sydalia.com.lessionadd.GuideActivity;
import app.sydalia.com.lessionadd.IndexActivity;
import app.sydalia.com.lessionadd.LessonServerRule;
import app.sydalia.com.lessionadd.MyApplication;
import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.frg.FragmentMySelf;
import standin.server.LessonServer;

/**
 * Test support for the "me" jobs: a user signed in through the stand-in's API (as the login screen
 * does, the login saved), the app restarted from its launcher past the seen guide, and the
 * stand-in's view of that user.
 */
final class SignedIn {

    final LessonServer server;
    final String token;
    IndexActivity index;

    SignedIn(LessonServer server, String phone, String utype) throws IOException {
        this.server = server;
        // The images picked for an upload are encoded at once, as a background task would.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        post(server, "user/getVcode", "cellphone=" + phone);
        token = post(server, "user/signin", "cellphone=" + phone + "&vCode=" + server.smsCode(phone) + "&utype=" + utype)
                .getAsJsonObject().get("token").getAsString();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        UserInfo.getInstantce().clearInfo();
        UserInfo.getInstantce().token = token;
        UserInfo.getInstantce().utype = utype;
        UserInfo.saveUserInfo(app);
        SaveDataHelp.saveBooleanData(app, "isFirstLoading12", false);
        SaveDataHelp.saveBooleanData(app, "isFirtTeacher", false);
        UserInfo.getInstantce().clearInfo();
        GlobalConfig.setData(null);
        app.onCreate();
        index = start();
    }

    /** The launcher as the home screen starts it, then the screen it hands over to. */
    static IndexActivity start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), GuideActivity.class);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launcher).setup().get();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        LessonServerRule.awaitReplies();
        return index;
    }

    /** Taps the "me" tab and answers the page's view. */
    View mePage() {
        index.findViewById(R.id.ll_treasure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment me = index.getSupportFragmentManager().findFragmentByTag(FragmentMySelf.class.toString());
        return me.getView();
    }

    /** The user's profile as the stand-in keeps it. */
    JsonObject info() throws IOException {
        return post(server, "user/info", "token=" + token).getAsJsonObject().getAsJsonObject("user_info");
    }

    /** A photo as the camera or the gallery leaves it on the device. */
    static String photo(String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return path;
    }

    static JsonElement post(LessonServer server, String path, String form) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject reply = JsonParser.parseReader(in).getAsJsonObject();
            if (!"0".equals(reply.get("errno").getAsString())) {
                throw new IOException(path + ": " + reply.get("msg").getAsString());
            }
            return reply.get("data");
        }
    }
}
