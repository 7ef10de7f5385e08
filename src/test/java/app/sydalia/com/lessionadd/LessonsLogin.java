package app.sydalia.com.lessionadd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.util.SaveDataHelp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.sydalia.com.lessionadd.view.CustomLoginDialog;

/**
 * Test support for the lessons app's jobs: starts the app from its launcher (guide already seen),
 * logs in through LogintActivity with the SMS code the stand-in server sent, and returns the
 * IndexActivity the app reopens logged in.
 */
public final class LessonsLogin {

    private LessonsLogin() {
    }

    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts an activity as Android does, and destroys those that finished before. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        for (Iterator<ActivityController<?>> it = started.iterator(); it.hasNext(); ) {
            ActivityController<?> done = it.next();
            if (done.get().isFinishing()) {
                done.pause().stop().destroy();
                it.remove();
            }
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The launcher, after the first-run guide, logged out. */
    public static IndexActivity startLoggedOut() {
        UserInfo.getInstantce().clearInfo();
        SaveDataHelp.saveBooleanData(RuntimeEnvironment.getApplication(), "isFirstLoading12", false);
        started.clear();
        GuideActivity guide = start(GuideActivity.class, LessonsStartTest.launcherIntent());
        IndexActivity index = start(IndexActivity.class, shadowOf(guide).getNextStartedActivity());
        LessonServerRule.awaitReplies();
        return index;
    }

    /** Taps the timetable tab, which opens the login screen, types the phone and taps "get code". */
    public static LogintActivity openLogin(IndexActivity index, String phone) {
        index.findViewById(R.id.ll_wallet).performClick();
        LogintActivity login = start(LogintActivity.class, shadowOf(index).getNextStartedActivity());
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
        return next == null ? null : start(IndexActivity.class, next);
    }

    /** Logs in from the start as a teacher or a student. */
    public static IndexActivity login(LessonServerRule server, String phone, boolean student) {
        LogintActivity login = openLogin(startLoggedOut(), phone);
        return signIn(login, server.server().smsCode(phone), student);
    }
}
