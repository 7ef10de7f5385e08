/*
 * Checks how requests sent through NetOpHelp.post reach their handlers: which callback fires, what
 * it receives and what a failure shows as a toast. Each helper posts one request, and its handler
 * stores the reply in a field (codeSent, login, user) that the test then asserts on.
 * LessonServerRule.awaitReplies must be called after posting and before any assertion, because
 * replies arrive asynchronously. The login token lives in the shared UserInfo singleton, so the
 * @Before method clears it to keep tests from affecting each other.
 */
package app.sydalia.com.lessionadd.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brarotro.common.entity.UserInfo;
import com.loopj.android.http.RequestParams;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.sydalia.com.lessionadd.LessonServerRule;
import app.sydalia.com.lessionadd.bean.LoginResult;
import app.sydalia.com.lessionadd.bean.MyUserInfo;

/** The net layer's rules, through the first commit's handlers, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetOpHelpTest {

    private static final String PHONE = "13800138000";

    /**
     * The rule answers the posted paths, and its server() also exposes the SMS code issued to a
     * phone number.
     */
    @Rule
    public final LessonServerRule server = new LessonServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by listHandler's onSuccess; it stays false if the code request fails.
     */
    private boolean codeSent;
    /**
     * Holds the signin reply and stays null when the code is rejected, so assertNull tells a
     * failed signin apart from a successful one.
     */
    private LoginResult login;
    private MyUserInfo user;

    /**
     * UserInfo is a process-wide singleton, so a token left by an earlier test would otherwise
     * make user/info succeed without a login.
     */
    @Before
    public void loggedOut() {
        UserInfo.getInstantce().token = "";
    }

    @Test
    public void aSuccessReachesOnSuccessWithDataAndAnErrnoOnFailureWithItsMessage() {
        post("user/getVcode", params("cellphone", PHONE));
        // Posted in the same batch as the code request, so one awaitReplies settles both replies.
        signIn("0000");
        LessonServerRule.awaitReplies();
        assertTrue(codeSent);
        assertNull(login);
        // An errno reply never reaches onSuccess; its message appears as the latest toast instead.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // Only the code the server issued for this phone is accepted, which makes this second
        // signin succeed.
        signIn(server.server().smsCode(PHONE));
        LessonServerRule.awaitReplies();
        assertEquals(32, login.token.length());
        assertEquals("1", login.utype);
    }

    @Test
    public void theTokenIsSentOnceLoggedIn() {
        post("user/getVcode", params("cellphone", PHONE));
        LessonServerRule.awaitReplies();
        signIn(server.server().smsCode(PHONE));
        // The login reply has arrived only after the awaitReplies below, so the token has not yet
        // been copied into UserInfo and this request goes out without one.
        getUserInfo();
        LessonServerRule.awaitReplies();
        assertNull(user);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // Copying the token into the singleton is all it takes for later requests to carry it.
        UserInfo.getInstantce().token = login.token;
        getUserInfo();
        LessonServerRule.awaitReplies();
        assertEquals(PHONE, user.cellphone);
    }

    @Test
    public void emptyParamsAreDroppedUnlessTheCallerKeepsThem() {
        RequestParams dropped = params("cellphone", PHONE);
        dropped.put("regid", "");
        RequestParams kept = params("cellphone", PHONE);
        kept.put("regid", "");
        post("user/getVcode", dropped);
        // The six-argument overload with both flags false must leave the empty value in place,
        // unlike the four-argument form used for dropped.
        NetOpHelp.post(context, "user/getVcode", kept, listHandler(), false, false);
        LessonServerRule.awaitReplies();
        // The pruning changes the caller's own RequestParams object, which is why this assertion
        // can check it after the call.
        assertFalse(dropped.has("regid"));
        assertTrue(dropped.has("cellphone"));
        assertTrue(kept.has("regid"));
    }

    @Test
    public void aResultOnlyHandlerTellsASuccessFromAnErrnoAndAnEmptyReply() {
        // A one-element array lets the anonymous handler record its outcome, because a captured
        // local must be effectively final.
        final String[] outcome = new String[1];
        BaseNetResultOp handler = new BaseNetResultOp() {
            @Override
            public void onFailure(String msg) {
                outcome[0] = "failure: " + msg;
            }

            @Override
            public void onSuccess() {
                outcome[0] = "success";
            }
        };
        NetOpHelp.post(context, "user/getVcode", params("cellphone", PHONE), handler);
        LessonServerRule.awaitReplies();
        assertEquals("success", outcome[0]);
        RequestParams wrongCode = params("cellphone", PHONE);
        wrongCode.put("vCode", "0000");
        wrongCode.put("utype", "1");
        NetOpHelp.post(context, "user/signin", wrongCode, handler);
        LessonServerRule.awaitReplies();
        assertEquals("failure: 验证码错误", outcome[0]);
        // Calling the raw callback directly with an empty body must be treated as a failure and
        // given the generic failure message, not passed to onSuccess().
        handler.onSuccess(200, null, "");
        assertEquals("failure: 抱歉，请求失败", outcome[0]);
    }

    private void post(String path, RequestParams params) {
        NetOpHelp.post(context, path, params, listHandler());
    }

    /**
     * Handler used only for replies whose data the tests ignore; reporting Object as the element
     * class avoids needing a bean for them.
     */
    private BaseNetListJsonOper<Object> listHandler() {
        return new BaseNetListJsonOper<Object>(context) {
            @Override
            public void onSuccess(String rawJsonResponse, List<Object> dataList) {
                codeSent = true;
            }

            @Override
            public Class<Object> getTClass() {
                return Object.class;
            }
        };
    }

    private void signIn(String code) {
        RequestParams params = params("cellphone", PHONE);
        params.put("vCode", code);
        params.put("utype", "1");
        NetOpHelp.post(context, "user/signin", params, new BaseNetJsonOper<LoginResult>(context) {
            @Override
            public void onSuccess(String rawJsonResponse, LoginResult response) {
                login = response;
            }

            @Override
            public Class<LoginResult> getTClass() {
                return LoginResult.class;
            }
        });
    }

    private void getUserInfo() {
        // The user object is read from under the user_info key, and the reply's JSON is passed to
        // parsing unchanged because replaceEmpty is overridden.
        NetOpHelp.post(context, "user/info", new RequestParams(), new BaseNetJsonInOper<MyUserInfo>(context) {
            @Override
            public String getArrayString() {
                return "user_info";
            }

            @Override
            public void onSuccessN(String rawJsonResponse, MyUserInfo response) {
                user = response;
            }

            @Override
            public Class<MyUserInfo> getTListClass() {
                return MyUserInfo.class;
            }

            @Override
            protected String replaceEmpty(String json) {
                return json;
            }
        });
    }

    /**
     * Builds a fresh RequestParams holding one pair; tests put more keys on the returned object.
     */
    private static RequestParams params(String key, String value) {
        RequestParams params = new RequestParams();
        params.put(key, value);
        return params;
    }
}
