/*
 * Screen for changing a background: the static helper launches it, onCreate sets its layout and
 * titled toolbar, and the toolbar's right-hand "发布" button only shows a toast when tapped.
 */
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.sydalia.com.lessionadd.BaseTitleActivity;

import com.welvilin.teacher.R;
import com.brarotro.common.util.GlobalUtil;

public class MyChangeimageActivity extends BaseTitleActivity {

    public static void startActivity(Activity activity){
        // Starts it with a plain intent that carries no extras.
        activity.startActivity(new Intent(activity, MyChangeimageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_changeimage);

        initToolBar("更换背景");
    }

    @Override
    public String getHeadRightText() {
        return "发布";
    }

    @Override
    public void onHeadRightTextClick() {
        GlobalUtil.showToast(this,"头部右边按钮被点击");
    }
}
