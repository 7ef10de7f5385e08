/*
 * Base activity that builds a custom ActionBar title view, routes network results through one
 * listener, and unifies back, up and close handling. onCreate first inflates the title bar, then
 * creates the UmpHttpController with either the wrapping listener, which closes the wait dialog
 * and forwards to getNetListener(), or the subclass listener directly. onResume queues a delayed
 * onActivityResumeDo call that onPause cancels. Subclasses adjust behaviour by overriding hooks
 * such as getNetListener, isNeedRightCloseItem, isNeedSuperNetOp, onBackKeyDowDo and getPageId.
 */
package com.brarotro.common.activity;

import android.app.ActionBar;
import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brarotro.common.R;
import com.brarotro.common.bitmap.ImageFetcher;
import com.brarotro.common.bitmap.UmpImageFetcherSetting;
import com.brarotro.common.net.HttpManager;
import com.brarotro.common.net.NetListener;
import com.brarotro.common.net.UmpHttpController;
import com.brarotro.common.util.DipPixChange;
import com.brarotro.common.util.GlobalUtil;
import com.brarotro.common.util.UmpLog;

/**
 * 本应用场景的基类<br/>
 * 1. 实现通用标题签的初始化 2. 展现左上角的返回按钮<br/>
 * 3. 统一处理网络请求的返回<br/>
 *
 */
public class BaseTitleActivity extends BaseActivityManage {

    /**
     * Container of the top buttons; setTitleText, setTitleTextWithImage and showRightTextWithImage
     * hide it when they first make their text view visible.
     */
    public View topBtnLy;
    private View toptempLy;
    public Button topLeftBtn;
    public Button topRightBtn;
    public TextView tv_tilte;
    public Button centerBtn;

    /* 首页的我和文字 */
    public TextView woTextView;
    public TextView rightTextTv;

    /**
     * Null until initImageFetcher is called.
     */
    public ImageFetcher mImageFetcher;

    /**
     * onResume后延迟执行onActivityResumeDo的消息标识
     */
    private static final int ONACTIVITYRESUMEDO = -234;
    /**
     * Bound to the thread that constructs the activity, normally the main thread, so messages run
     * there. The what code -234 only marks the delayed message, and onActivityResumeDo runs only
     * while isAutoAction is still true.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ONACTIVITYRESUMEDO) {
                if (isAutoAction) {
                    onActivityResumeDo();
                } else {
                    UmpLog.i("activity OnPause取消onresume的自动执行");
                }
            }
        }
    };
    /**
     * True between onResume and onPause; the handler reads it before calling onActivityResumeDo.
     */
    private boolean isAutoAction = false;
    /**
     * Wrapper used when isNeedSuperNetOp() returns true: it ignores results once the activity is
     * finishing, otherwise closes the wait dialog and passes the result to the subclass listener,
     * if there is one.
     */
    private NetListener netListener = new NetListener() {
        @Override
        public void onRequestSuccess(HttpManager.QueuedRequest result) {
            // The cast requires result.result to be a String or null.
            UmpLog.i("网络返回", (String) result.result);
            if (isFinishing()) {
                UmpLog.e("Activity已经结束掉了");
            } else {
                httpSuperController.closeWaiteDialog();
                // getNetListener() is called at the callback, after the subclass is fully built.
                NetListener childListener = getNetListener();
                if (childListener != null) {
                    childListener.onRequestSuccess(result);
                }
            }
        }

        @Override
        public void onRequestFailure(HttpManager.QueuedRequest result) {
            if (isFinishing()) {
                UmpLog.e("Activity已经结束掉了");
            } else {
                httpSuperController.closeWaiteDialog();
                // Duration 1 equals Toast.LENGTH_LONG. The toast is shown before the subclass gets
                // the failure, so subclasses need not report the error themselves.
                Toast.makeText(BaseTitleActivity.this, "网络异常", 1)
                    .show();
                NetListener childListener = getNetListener();
                if (childListener != null) {
                    childListener.onRequestFailure(result);
                }
            }
        }
    };

    /**
     * Created in onCreate; null before that.
     */
    protected UmpHttpController httpSuperController;

    /**
     * 子类的网络请求监听
     */
    public NetListener getNetListener() {
        // Default null means no subclass callbacks. With isNeedSuperNetOp() false this is read
        // once in onCreate, so it must return its listener by then; with the wrapper it is read at
        // each callback.
        return null;
    }

    /**
     * Only hides the soft keyboard; the fragment and the names are not used here.
     */
    public void changeFragment(Fragment fragment, boolean isBackAble,
            String currentFragmentName, String preFragmentName) {
        // 隐藏当前的软键盘
        GlobalUtil.hideSoftInput(BaseTitleActivity.this);
    }

    public void showDiscountBtn() {
        // 展示优惠的小红点按钮和点券个数
    }

    /**
     * 为Activity重写的方法，在onResume后延迟执行，onPause后取消执行。
     * 子activity可在此初始化数据。
     */
    public void onActivityResumeDo() {

    }

    /**
     * 是否需要展示右上角的关闭按钮？
     *
     * @return
     */
    public boolean isNeedRightCloseItem() {
        // Default false: no close item, and onCreate shows the up arrow instead.
        return false;
    }

    /**
     * 右边的图标按钮的实体
     */
    private MenuItem closeItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        UmpLog.i("onCreateOptionsMenu调用");
        // Returning true shows the menu only when a close item is wanted; no items are inflated
        // here.
        if (isNeedRightCloseItem()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the first menu item as the close item and reapplies the stored isTransparent flag
        // each time the menu is prepared, which invalidateOptionsMenu triggers.
        closeItem = menu.getItem(0);
        UmpLog.i("onPrepareOptionsMenu调用");
        setCloseItem(isTransparent, closeItem);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title views are looked up before the controller is built, so the title fields are
        // set once onCreate returns; initActionBar tolerates a null ActionBar.
        initActionBar();
        ActionBar actionBar = getActionBar();

        // Default true routes responses through netListener; false hands the subclass listener
        // straight to the controller, skipping the dialog closing and the error toast.
        if (isNeedSuperNetOp()) {
            httpSuperController = new UmpHttpController(this, netListener);
        } else {
            httpSuperController = new UmpHttpController(this, getNetListener());
        }

        if (actionBar != null) {
            // For use with projects in which the application logo should
            // always be used in place of the activity icon in the action bar.
            actionBar.setDisplayUseLogoEnabled(false);
            // Opt into the action bar home/up affordance. This indicates that
            // pressing the
            // home button will behave as an "up" action.
            actionBar.setDisplayShowHomeEnabled(true);
            // Transparent icon and logo keep the home area without a visible image.
            actionBar.setIcon(new ColorDrawable(getResources().getColor(
                    android.R.color.transparent)));
            actionBar.setLogo(new ColorDrawable(getResources().getColor(
                    android.R.color.transparent)));
            // 右上角的关闭按钮的图标
            if (isNeedRightCloseItem()) {
                // A right close item turns off both the up arrow and the home button.
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setHomeButtonEnabled(false);
            } else {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    public void hideRightBtn() {
        // No effect until onPrepareOptionsMenu has stored closeItem.
        if (closeItem != null)
            closeItem.setVisible(false);
    }

    public void showRightBtn() {
        if (closeItem != null)
            closeItem.setVisible(true);
    }

    /**
     * 隐藏左上角按钮！
     */
    public void hideLeftBackBtn() {
        ActionBar actionBar;
        actionBar = getActionBar();
        // Requires an ActionBar, as getActionBar() is not null-checked here.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
    }

    /**
     * 显示左上角的返回按钮
     */
    public void showLeftBackBtn() {
        ActionBar actionBar;
        actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    /**
     * 初始化ActionBar标题栏,并获取标题栏上的组件
     */
    public void initActionBar() {
        ActionBar actionBar;
        actionBar = getActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            // Inflated fresh by getActionBarCustomView; an override may supply another layout, and
            // the findViewById calls below then return null for ids it lacks.
            final View mCustomView = getActionBarCustomView();
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT);
            // WRAP_CONTENT with CENTER gravity centres the custom view in the bar.
            params.gravity = Gravity.CENTER;
            actionBar.setCustomView(mCustomView, params);
            // 标题
            tv_tilte = (TextView) mCustomView.findViewById(R.id.id_text_title);
            // 右边的标题
            rightTextTv = (TextView) mCustomView
                    .findViewById(R.id.id_text_title_right);

            // 顶部的按钮
            topBtnLy = mCustomView.findViewById(R.id.topBtnLy);
            toptempLy = mCustomView.findViewById(R.id.toptempLy);
            // 顶部返回按钮
            topLeftBtn = (Button) mCustomView.findViewById(R.id.topLeftBtn);
            // 顶部中间按钮
            centerBtn = (Button) mCustomView.findViewById(R.id.topCenterBtn);
            // 顶部右边按钮
            topRightBtn = (Button) mCustomView.findViewById(R.id.topRightBtn);
        }
    }

    public void showRightTextWithImage(String rightText) {
        // 右边标题赋值
        if (rightTextTv != null) {
            // Puts a 4 dp gap between the text and the down-triangle drawn to its right.
            rightTextTv.setCompoundDrawablePadding(DipPixChange.dip2px(this,
                    4.0f));

            rightTextTv.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getResources().getDrawable(
                            R.drawable.triangle_down_icon), null);
        }
        if (rightTextTv != null) {
            // topBtnLy is hidden only on the first switch to visible; later calls just update the
            // text.
            if (rightTextTv.getVisibility() != View.VISIBLE) {
                rightTextTv.setVisibility(View.VISIBLE);
                topBtnLy.setVisibility(View.GONE);
            }
            rightTextTv.setText(rightText);
        }
    }

    /**
     * 标题栏的自定义View
     *
     * @return view
     */
    public View getActionBarCustomView() {
        // Inflated with a null parent, so its layout params come from initActionBar.
        View view = getLayoutInflater().inflate(R.layout.tilte_text,
                null);

        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 取消onActivityResumeDo的自动执行
     */
    @Override
    protected void onPause() {
        // The flag is cleared and the queued message is removed; onResume queues it again.
        isAutoAction = false;
        myHandler.removeMessages(ONACTIVITYRESUMEDO);

        String pageId = getPageId();
        if (!TextUtils.isEmpty(pageId)) {

        }
        super.onPause();
    }

    /**
     * 延迟执行onActivityResumeDo
     */
    @Override
    protected void onResume() {
        isAutoAction = true;
        // Runs onActivityResumeDo 100 ms after resume; a pause within that window removes the
        // message, so that resume triggers no call.
        myHandler.sendEmptyMessageDelayed(ONACTIVITYRESUMEDO, 100);

        String pageId = getPageId();
        if (!TextUtils.isEmpty(pageId)) {

        }
        super.onResume();
    }

    /**
     * 获取当前的PageId
     *
     * @return
     */
    public String getPageId() {
        // Default null, so the page checks in onPause and onResume are skipped.
        return null;
    }

    /**
     * 初始化图片加载线程
     *
     * @param imageWidth 要生成的图片宽度，尽量不要设置超过屏幕宽
     * @param height     要生成的图片高度，尽量不要设置超过屏幕高
     */
    public void initImageFetcher(int imageWidth, int height) {
        UmpImageFetcherSetting i = new UmpImageFetcherSetting(this);
        mImageFetcher = i.getImageFetcher(imageWidth, height);
    }

    /**
     * 初始化图片加载线程
     */
    public void initImageFetcher() {
        // Passes Integer.MAX_VALUE for both sides, so this class sets no size bound.
        initImageFetcher(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * 设置右边带有图标的自定义标题
     *
     * @param tilte
     */
    public void setTitleTextWithImage(String tilte) {
        // 标题赋值
        if (tv_tilte != null) {
            tv_tilte.setCompoundDrawablePadding(DipPixChange.dip2px(this,
                    4.0f));

            tv_tilte.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    getResources().getDrawable(
                            R.drawable.triangle_down_icon), null);
        }
        if (tv_tilte != null) {
            if (tv_tilte.getVisibility() != View.VISIBLE) {
                tv_tilte.setVisibility(View.VISIBLE);
                topBtnLy.setVisibility(View.GONE);
            }
            tv_tilte.setText(tilte);
        }
    }

    /**
     * 设置标头
     *
     * @param tilte
     */
    public void setTitleText(String tilte) {
        // 标题赋值
        if (tv_tilte != null) {
            if (tv_tilte.getVisibility() != View.VISIBLE) {
                tv_tilte.setVisibility(View.VISIBLE);
                topBtnLy.setVisibility(View.GONE);
            }
            tv_tilte.setText(tilte);
            // 确保没有图标
            tv_tilte.setCompoundDrawables(null, null, null, null);
        }

    }

    private boolean isTransparent;

    /**
     * 设置右边的按钮是否隐藏
     *
     * @param isTransparent
     * @param tempCloseItem
     */
    private void setCloseItem(boolean isTransparent, MenuItem tempCloseItem) {
        UmpLog.i("setCloseItem调用");
        // A transparent flag disables and hides the item, otherwise it is shown and enabled; a
        // null item only logs.
        if (tempCloseItem != null) {
            if (isTransparent) {
                UmpLog.i("隐藏右边图标");
                tempCloseItem.setEnabled(false);
                tempCloseItem.setVisible(false);

            } else {
                UmpLog.i("显示右边图标");
                tempCloseItem.setVisible(true);
                tempCloseItem.setEnabled(true);
            }
        } else {
            UmpLog.e("右边的图标还没有初始化，对图标的操作无效");
        }

    }

    /**
     * 设置标题并刷新右边的按钮 {@link #setTitleText(String)}
     * {@link #setCloseItem(boolean, MenuItem)}
     *
     * @param title
     * @param transparent
     */
    protected void setTitleTextAndMenuItem(String title,
                                           boolean transparent) {
        // The flag is stored before invalidateOptionsMenu because onPrepareOptionsMenu reads it
        // when the menu is rebuilt.
        isTransparent = transparent;
        UmpLog.i("setTitleTextAndMenuItem调用");
        setTitleText(title);
        invalidateOptionsMenu();

    }

    public void onUpClicked() {
        // With the base onBackKeyDowDo, false means the back stack has entries, so one fragment is
        // popped, e.g. 2 entries become 1. The finish branch covers overrides that return false
        // with an empty stack.
        if (!onBackKeyDowDo()) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int eId = item.getItemId();
        if (eId == android.R.id.home) {
            UmpLog.e("顶上返回按钮被点击");
            onUpClicked();
            return true;
        } else if (eId == com.brarotro.common.R.id.action_right_close) {
            onRightCloseClicked();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void onRightCloseClicked() {
        finish();
    }

    public void hideActionbar() {
        // 隐藏ActionBar
        ActionBar actionBar;
        actionBar = getActionBar();
        actionBar.hide();
    }

    public boolean onBackKeyDowDo() {
        // Shared by the back key and the up button: returns true after finishing when the fragment
        // back stack is empty, and false tells the caller to handle the pop.
        UmpLog.i("getSupportFragmentManager().getBackStackEntryCount() =="
                + getFragmentManager().getBackStackEntryCount());
        // 隐藏当前的输入法
        GlobalUtil.hideSoftInput2(BaseTitleActivity.this);
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            finish();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled; repeats from a held key go to the default
        // handling, which also takes over when onBackKeyDowDo returns false.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            UmpLog.i("返回键被点击了……");
            if (!onBackKeyDowDo()) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 是否使用统一的网络访问入口，统一处理加载框的关闭和网络异常提示
     *
     * @return 默认为true
     */
    public boolean isNeedSuperNetOp() {
        // Default true selects the wrapping netListener in onCreate.
        return true;
    }
}
