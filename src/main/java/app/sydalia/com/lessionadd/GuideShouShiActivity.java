/*
 * Passes straight on to IndexActivity. onCreate reads "isFirstLoading12345" without using the
 * value, then starts IndexActivity and finishes, without setting any content view. The rest holds
 * a tap-driven image sequence and a back-key path. Both end in toIndexPage, which saves that flag
 * as false before opening IndexActivity.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.brarotro.common.util.SaveDataHelp;

/**
 * 首次功能指引
 */
public class GuideShouShiActivity extends Activity implements View.OnClickListener {

    private ImageView guidShoushiIv;
    private boolean isIntroduction;

    public static void startActivity(Activity logintActivity) {
        Intent i = new Intent(logintActivity, GuideShouShiActivity.class);
        logintActivity.startActivity(i);

    }

    public static void actionGuideActivity(Context context) {
        Intent intent = new Intent(context, GuideShouShiActivity.class);
        context.startActivity(intent);
    }

    /**
     * @param isIntruduction 是否是单个进入的功能介绍
     */
    public static void actionGuideActivity(Context context, boolean isIntruduction) {
        Intent intent = new Intent(context, GuideShouShiActivity.class);
        intent.putExtra("isIntroduction", isIntruduction);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        SaveDataHelp.readBooleanData(this, "isFirstLoading12345",
                true);

        IndexActivity.startActivity(this);
        finish();
    }

    /**
     * Each click increments the counter before checking it. Starting from 1, taps one to five show
     * images 2 to 6, and the sixth tap reaches 7 and leaves through toIndexPage.
     */
    public int currentPage = 1;// 开始默认是1
    @Override
    public void onClick(View v) {
        currentPage++;

        if (currentPage >= 7) {
            toIndexPage();
        } else if (currentPage == 1) {
            guidShoushiIv.setBackgroundResource(R.drawable.guide_1);
        } else if (currentPage == 2) {
            guidShoushiIv.setBackgroundResource(R.drawable.guide_2);
        } else if (currentPage == 3) {
            guidShoushiIv.setBackgroundResource(R.drawable.guide_3);
        } else if (currentPage == 4) {
            guidShoushiIv.setBackgroundResource(R.drawable.guide_4);
        } else if (currentPage == 5) {
            guidShoushiIv.setBackgroundResource(R.drawable.gudie_5);
        } else if (currentPage == 6) {
            guidShoushiIv.setBackgroundResource(R.drawable.guide_6);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only on API levels below 5 is a first back press intercepted and sent to the index page.
        // Repeated presses and newer API levels fall through to the default handling.
        if (Build.VERSION.SDK_INT < 5 && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // 监控/拦截/屏蔽返回键
            toIndexPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void toIndexPage() {
        // Saving false before starting IndexActivity records the guide as finished. Calling finish
        // then removes this screen from the back stack.
        SaveDataHelp.saveBooleanData(GuideShouShiActivity.this,
                "isFirstLoading12345", false);

        IndexActivity.startActivity(GuideShouShiActivity.this);
        finish();
    }

}
