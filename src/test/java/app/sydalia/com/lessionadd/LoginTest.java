package app.sydalia.com.lessionadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.brarotro.common.entity.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Log in with an SMS code; the role dialog on a phone's first login; still logged in after a restart. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public LessonServerRule server = new LessonServerRule();

    @Test
    public void aStudentLogsInWithTheCodeAfterABadPhoneAndAWrongCode() {
        // The 7-digit phone fails the app's format check, so the latest toast is the format error.
        LogintActivity login = LessonsLogin.openLogin(LessonsLogin.startLoggedOut(), "1380013");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse("no e-mail form", login.findViewById(R.id.login_email).isShown());
        // The teacher app's LoginActivity, built with no intent, must hide the SMS form this app
        // shows.
        assertFalse("no SMS form on the teacher app's login", Robolectric.buildActivity(com.welvilin.teacher.LoginActivity.class)
                .setup().get().findViewById(R.id.loginNameEt).isShown());
        ((EditText) login.findViewById(R.id.loginNameEt)).setText("13800138001");
        login.findViewById(R.id.getSmsCodeBt).performClick();
        LessonServerRule.awaitReplies();
        assertEquals("短信验证码下发成功", ShadowToast.getTextOfLatestToast());
        // After a successful send the get-code button stays disabled.
        assertFalse(login.findViewById(R.id.getSmsCodeBt).isEnabled());

        // A wrong code starts no activity, so signIn returns null and the login screen stays open.
        assertNull(LessonsLogin.signIn(login, "0000", true));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        IndexActivity index = LessonsLogin.signIn(login, server.server().smsCode("13800138001"), true);
        assertTrue(login.isFinishing());
        assertTrue(index.findViewById(R.id.ll_server).isSelected());
        assertFalse(index.findViewById(R.id.ll_wallet).isShown());

        // Emptying the in-memory user and rerunning the application's onCreate stands for a
        // restart, so the login must come back from what was saved.
        UserInfo.getInstantce().clearInfo();
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(LogintActivity.hasLogin(index) && UserInfo.getInstantce().isStu());
    }

    @Test
    public void aTeacherOpensOnTheTimetable() {
        IndexActivity index = LessonsLogin.login(server, "13800138002", false);
        // A utype of "1" is a teacher, as in PostsApi.signIn.
        assertEquals("1", UserInfo.getInstantce().utype);
        assertTrue(index.findViewById(R.id.ll_wallet).isSelected());
    }
}
