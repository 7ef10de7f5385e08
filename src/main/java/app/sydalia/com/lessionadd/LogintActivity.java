/*
 * Signs a user in with a phone number and SMS code, going straight to the index screen when a
 * token is already held. Getting a code posts the phone to user/getVcode and starts a countdown on
 * the button; logging in first makes sure a user type is known, asking through a dialog if not,
 * then posts phone, code, type and push registration id to user/signin. A successful sign-in
 * stores token and type in UserInfo and opens IndexActivity. When no push id is ready yet, a
 * background thread retries every five seconds and uploads it separately.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.sydalia.com.lessionadd.bean.LoginResult;
import app.sydalia.com.lessionadd.net.BaseNetJsonOper;
import app.sydalia.com.lessionadd.net.BaseNetListJsonOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;
import app.sydalia.com.lessionadd.view.CustomLoginDialog;

import cn.jpush.android.api.JPushInterface;

import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.util.CountDown;
import com.brarotro.common.util.DataCheckUtil;
import com.brarotro.common.util.GlobalUtil;
import com.brarotro.common.util.SaveDataHelp;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class LogintActivity extends BaseTitleActivity implements View.OnClickListener {
    private EditText loginNameEt;
    private EditText loginSmsCodeEt;
    private Button getSmsBt;
    private Button loginBtn;
    /**
     * Preference key built from the phone number in loginOp; onLoginSuccess saves "1" under it, so
     * a later login with that number skips the type dialog.
     */
    private String key_longin;
    /**
     * Kept in a field so the dialog's positive handler can ask which type was picked.
     */
    private CustomLoginDialog customLoginDialog;

    public static void startActivity(Activity a) {
        a.startActivity(new Intent(a, LogintActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        findViewById(R.id.emailLoginLy).setVisibility(View.GONE);

        // A held token means already signed in, so the form is never wired up.
        if (hasLogin(this)) {
            onLoginSuccess();
        } else {
            initToolBar("登录");
            getSmsBt = (Button) findViewById(R.id.getSmsCodeBt);
            loginBtn = (Button) findViewById(R.id.loginBtn);
            loginNameEt = (EditText) findViewById(R.id.loginNameEt);
            loginSmsCodeEt = (EditText) findViewById(R.id.loginSmsCodeEt);
            getSmsBt.setOnClickListener(this);
            loginBtn.setOnClickListener(this);
        }
    }

    /**
     * Signed in means UserInfo holds a non-empty token.
     */
    public static boolean hasLogin(Context context) {
        boolean hasLogin = false;
        if (!TextUtils.isEmpty(UserInfo.getInstantce().token)) {
            hasLogin = true;
        }
        return hasLogin;
    }

    /**
     * Same test, but also opens the login screen when signed out, so callers can stop on false.
     */
    public static boolean hasLoginIfToLogin(Activity activity) {
        boolean hasLogin = false;
        if (!TextUtils.isEmpty(UserInfo.getInstantce().token)) {
            hasLogin = true;
        } else {
            LogintActivity.startActivity(activity);
        }
        return hasLogin;
    }

    @Override
    public String getHeadRightText() {
        return "";
    }

    @Override
    public void onHeadRightTextClick() {

    }

    @Override
    public void onClick(View v) {
        // The phone number is checked before a code is requested, and focus moves to the code
        // field.
        if (v == getSmsBt) {
            if (DataCheckUtil.checkPhone(loginNameEt, "")) {
                loginSmsCodeEt.requestFocus();
                getSmsCode();
            }
        } else if (v == loginBtn) {
            // Code length is checked before the phone: e.g. "123" only shows the toast, while four
            // or more characters go on to the phone check.
            if (loginSmsCodeEt.getText().toString().length() < 4) {
                GlobalUtil.showToast(this, "请输入正确的验证码");
            } else if (DataCheckUtil.checkPhone(loginNameEt, "")) {
                GlobalUtil.hideSoftInput2(this);
                loginOp();
            }
        }
    }

    private void onLoginSuccess() {
        // Marks this phone's type as known for later loginOp calls, then opens IndexActivity.
        SaveDataHelp.saveData(this, key_longin, "1");
        closeApp();
        IndexActivity.startActivity(this);
    }

    public void showCountDownAndAutoGetSmsCode() {
        CountDown d = new CountDown();
        d.getTime(getSmsBt, 5);
        showGetCodeBtn();
    }

    private void showGetCodeBtn() {
        getSmsBt.setVisibility(View.VISIBLE);
    }

    public void getSmsCode() {
        RequestParams params = new RequestParams();
        params.put("cellphone", loginNameEt.getText().toString());
        // Parsed as a list response of Object items; only success matters here, which starts the
        // countdown.
        NetOpHelp.post(this, "user/getVcode", params, new BaseNetListJsonOper<Object>(this) {

            @Override
            public Class<Object> getTClass() {
                return Object.class;
            }

            @Override
            public void onSuccess(String rawJsonResponse, List<Object> response) {
                GlobalUtil.showToast(LogintActivity.this, "短信验证码下发成功");
                showCountDownAndAutoGetSmsCode();
            }
        }, true);
    }

    public void loginOp() {
        // Either a saved flag for this phone or a utype in memory lets the request go ahead; with
        // neither, the dialog sets utype and calls back in, which then takes the request branch
        // because utype is no longer empty.
        key_longin = loginNameEt.getText().toString() + "utype";
        String s = SaveDataHelp.readData(this, key_longin);
        if (TextUtils.isEmpty(s) && TextUtils.isEmpty(UserInfo.getInstantce().utype)) {
            showChooessDialog();
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put("cellphone", loginNameEt.getText().toString());
            requestParams.put("vCode", loginSmsCodeEt.getText().toString());
            requestParams.put("utype", UserInfo.getInstantce().utype);
            String registrationID = JPushInterface.getRegistrationID(this);

            // Without a push id the sign-in goes out without regid, and upIdLater uploads the id
            // once it is available.
            if (TextUtils.isEmpty(registrationID)) {
                upIdLater();
            } else {
                requestParams.put("regid", registrationID);
            }
            NetOpHelp.post(this, "user/signin", requestParams, new BaseNetJsonOper<LoginResult>(this) {
                @Override
                public void onSuccess(String rawJsonResponse, LoginResult response) {
                    // A null parsed result counts as failure; only a non-null one updates and
                    // saves UserInfo before leaving the screen.
                    if (response == null) {
                        GlobalUtil.showToast(LogintActivity.this, "登录失败请重试");
                    } else {
                        UserInfo.getInstantce().token = response.token;
                        UserInfo.getInstantce().utype = response.utype;
                        UserInfo.saveUserInfo(LogintActivity.this);
                        onLoginSuccess();
                    }
                }

                @Override
                public Class<LoginResult> getTClass() {
                    return LoginResult.class;
                }
            }, true);
        }
    }

    private void showChooessDialog() {
        CustomLoginDialog.Builder builder = new CustomLoginDialog.Builder(this);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Sets utype to "2" when the dialog reports isChooesStu, otherwise "1", then
                // retries loginOp.
                if (customLoginDialog.isChooesStu()) {
                    UserInfo.getInstantce().utype = "2";
                } else {
                    UserInfo.getInstantce().utype = "1";
                }
                loginOp();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Stored in the field before show, so the positive handler above can query it.
        customLoginDialog = builder.create();
        customLoginDialog.show();
    }

    /**
     * 每5秒重试获取推送id，获取到后上传
     */
    private void upIdLater() {
        // Each retry starts a new thread that sleeps 5000 ms and rereads the id; an empty id
        // repeats the cycle, a non-empty one is posted to user/updatepushregid.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    System.out.println("没有获取到推送id 5秒后再次获取");
                    Thread.currentThread().sleep(5000);
                    // Uses the application context, since the activity may have finished by the
                    // time the delay ends.
                    String registrationID = JPushInterface.getRegistrationID(MyApplication.getContext());
                    if (TextUtils.isEmpty(registrationID)) {
                        upIdLater();
                    } else {
                        RequestParams requestParams = new RequestParams();
                        requestParams.put("regid", registrationID);
                        NetOpHelp.post(MyApplication.getContext(), "user/updatepushregid", requestParams, new BaseNetJsonOper<LoginResult>(MyApplication.getContext()) {
                            @Override
                            public void onSuccess(String rawJsonResponse, LoginResult response) {
                                System.out.println("上传推送id成功");
                            }

                            @Override
                            public Class<LoginResult> getTClass() {
                                return LoginResult.class;
                            }
                        }, false);
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends this retry chain without uploading.
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
