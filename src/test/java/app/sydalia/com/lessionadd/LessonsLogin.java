package app.sydalia.com.lessionadd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.util.SaveDataHelp;
import com.loopj.android.http.RequestParams;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.sydalia.com.lessionadd.net.BaseNetJsonOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;
import app.sydalia.com.lessionadd.view.CustomLoginDialog;

/**
 * Test support for the lessons app's jobs: starts the app from its launcher (guide already seen),
 * logs in through LogintActivity with the SMS code the stand-in server sent, and returns the
 * IndexActivity the app reopens logged in.
 */
public final class LessonsLogin {

    private LessonsLogin() {
    }

    /** The launcher, after the first-run guide, logged out. */
    public static IndexActivity startLoggedOut() {
        UserInfo.getInstantce().clearInfo();
        SaveDataHelp.saveBooleanData(RuntimeEnvironment.getApplication(), "isFirstLoading12", false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, LessonsStartTest.launcherIntent()).setup().get();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        LessonServerRule.awaitReplies();
        return index;
    }

    /** Taps the timetable tab, which opens the login screen, types the phone and taps "get code". */
    public static LogintActivity openLogin(IndexActivity index, String phone) {
        index.findViewById(R.id.ll_wallet).performClick();
        LogintActivity login = Robolectric.buildActivity(LogintActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.loginNameEt)).setText(phone);
        login.findViewById(R.id.getSmsCodeBt).performClick();
        LessonServerRule.awaitReplies();
        return login;
    }

    /** Types the code and taps "login", answering the role dialog if it shows; the IndexActivity reopened, or null. */
    public static IndexActivity signIn(LogintActivity login, String code, boolean student) {
        ((EditText) login.findViewById(R.id.loginSmsCodeEt)).setText(code);
        login.findViewById(R.id.loginBtn).performClick();
        Dialog role = ShadowDialog.getLatestDialog();
        if (role instanceof CustomLoginDialog && role.isShowing()) {
            role.findViewById(student ? R.id.stuRb : R.id.teacherRb).performClick();
            role.findViewById(R.id.confirm).performClick();
        }
        LessonServerRule.awaitReplies();
        Intent next = shadowOf(login).getNextStartedActivity();
        return next == null ? null : Robolectric.buildActivity(IndexActivity.class, next).setup().get();
    }

    /** Logs in from the start as a teacher or a student. */
    public static IndexActivity login(LessonServerRule server, String phone, boolean student) {
        LogintActivity login = openLogin(startLoggedOut(), phone);
        return signIn(login, server.server().smsCode(phone), student);
    }

    /** Posts to the stand-in server as the logged-in user, as the app does, and waits for the reply. */
    public static void post(String path, String... keysAndValues) {
        RequestParams params = new RequestParams();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Context context = RuntimeEnvironment.getApplication();
        NetOpHelp.post(context, path, params, new BaseNetJsonOper<Object>(context) {
            @Override
            public void onSuccess(String rawJsonResponse, Object data) {
            }

            @Override
            public Class<Object> getTClass() {
                return Object.class;
            }
        });
        LessonServerRule.awaitReplies();
    }
}
