/*
 * Feedback form: the header button sends the typed text to user/feedback and closes the screen
 * with RESULT_OK once the server answers.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import app.sydalia.com.lessionadd.bean.CommonResult;
import app.sydalia.com.lessionadd.net.BaseNetJsonOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;

import com.brarotro.common.util.GlobalUtil;
import com.loopj.android.http.RequestParams;

public class FeedbackActivity extends BaseTitleActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Bound in onCreate, before the header button can call onHeadRightTextClick.
        mFeedBackEt = (EditText) findViewById(R.id.myfeedbacket);
        initToolBar("意见反馈");
    }

    private EditText mFeedBackEt;

    @Override
    public String getHeadRightText() {
        return "提交";
    }

    @Override
    public void onHeadRightTextClick() {

        // The request is sent only when GlobalUtil.checkEt accepts the field, with "请输入内容" as its
        // prompt.
        if (GlobalUtil.checkEt(mFeedBackEt, "请输入内容")) {
            RequestParams params = new RequestParams();
            params.put("content", mFeedBackEt.getText());
            NetOpHelp.post(this, "user/feedback", params, new BaseNetJsonOper<CommonResult>(this) {
                @Override
                public Class<CommonResult> getTClass() {
                    return CommonResult.class;
                }

                @Override
                public void onSuccess(String rawJsonResponse, CommonResult response) {
                    // On success it sets RESULT_OK so the caller can react, closes the screen,
                    // then shows the toast.
                    setResult(RESULT_OK);
                    finish();
                    GlobalUtil.showToast(FeedbackActivity.this, "提交成功");
                }
            }, true);

        }

    }

    @Override
    public void onHeadBackDo() {
        finish();
    }
}
