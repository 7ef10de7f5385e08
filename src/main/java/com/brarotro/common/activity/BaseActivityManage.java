/*
 * Base activity that keeps a process-wide static list of open activities and offers helpers over
 * it: finishing the first activity of a given class, sending the user to the home screen, and
 * finishing every listed activity as a fallback. Each instance removes itself from the list in
 * onDestroy. Two static helpers configure the Universal Image Loader singleton and build display
 * options for it.
 */
package com.brarotro.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.brarotro.common.R;
import com.brarotro.common.util.UmpLog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.Iterator;

public class BaseActivityManage extends Activity {
    public boolean isFinshed = false;

    /**
     * 直接通过短信接口改应用的标志，默认为false
     */
    public static boolean isNeedInterSmsCenter = false;

    /**
     * Shared by every instance and by static code; closeApp replaces it with a new empty list, so
     * a reference taken earlier keeps the old contents.
     */
    public static ArrayList<Activity> currentActivityList = new ArrayList<Activity>();

    /**
     * 是否有正常的onCreate方法被调用过
     */
    public static boolean isNormalStart = false;

    /**
     * 初始化UIL工具类
     */
    public static void initImageLoader(Context context) {

        // Configures the process-wide ImageLoader singleton; call it once before any image is
        // displayed through ImageLoader.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY - 2 gives 5 - 2 = 3, so loading threads run below normal priority.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        // 不缓存多尺寸图片文件
        config.denyCacheImageMultipleSizesInMemory();
        // 使用MD5生成缓存文件名
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 限制文件缓存大小20MB
        config.diskCacheSize(20 * 1024 * 1024);
        // The disk cache limit above is 20 * 1024 * 1024 = 20971520 bytes; LIFO serves the most
        // recently queued image task first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        // 初始化
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * 图片显示配置，为0时使用默认的加载图
     */
    public static DisplayImageOptions getOptions(int defaultId) {
        // A defaultId of 0 selects R.drawable.img_load and any other id is used as is; e.g.
        // getOptions(0) shows img_load while loading, for an empty URI and on failure. RGB_565
        // stores 2 bytes per pixel instead of 4.
        int id = defaultId == 0 ? R.drawable.img_load : defaultId;
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(id).showImageForEmptyUri(id)
                .showImageOnFail(id).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        return options;
    }

    // 一般界面会有移除任务栈中多余页面的情况
    protected void moveActivityByClass(Class<? extends Activity> cls) {
        ArrayList<Activity> aList = currentActivityList;
        for (int i = 0; i < aList.size(); i++) {
            Activity act = aList.get(i);
            // Matches the exact runtime class with ==, so an instance of a subclass of cls does
            // not match.
            if (act.getClass() == cls) {
                UmpLog.i("moveActivityByClass关闭：" + act.getLocalClassName());
                if (!act.isFinishing()) {
                    act.finish();
                }
                // Stops at the first match, so only one instance of cls is finished even if
                // several are listed; it stays in the list until its own onDestroy removes it.
                break;
            }

        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Exceptions from super.onCreate are logged and swallowed so the activity keeps
            // starting; the log text ties this to recreation after the system reclaimed the app.
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            UmpLog.i("onCreate钱包被系统回收，重启时报错没关系，忽略该异常重启就行");
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            UmpLog.i("钱包被系统回收，重启时报错没关系，忽略该异常重启就行");
            e.printStackTrace();
        }
        // Removal runs after super.onDestroy whether or not that threw, so a destroyed activity
        // does not stay in the shared list.
        if (currentActivityList.contains(this)) {
            UmpLog.i("移除：" + this.getLocalClassName());
            currentActivityList.remove(this);
        }
    }

    public void reStartApp() {
        UmpLog.i("!!!!!!!!!!重启APP！！！！！！！重启APP，保留当前的Activity，关闭其他的Activity");

        // Walks the list and logs each activity's component name; no activity is finished or
        // started here.
        ArrayList<Activity> aList = currentActivityList;
        Iterator<Activity> it = aList.iterator();
        while (it.hasNext()) {
            Activity mActivity = it.next();

            UmpLog.i("当前；；；" + mActivity.getComponentName());
        }
    }

    /**
     * 退到后台，失败时关闭所有Activity
     */
    public void backToHome() {
        try {
            UmpLog.i("返回桌面");
            // ACTION_MAIN with CATEGORY_HOME opens the launcher, and NEW_TASK starts it in its own
            // task; the app's activities stay alive in the background.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            BaseActivityManage.this.startActivity(intent);
        } catch (Exception e) {
            UmpLog.i("返回桌面出错，采用方案二关闭所有应用");
            e.printStackTrace();

            // Reached only if startActivity threw, for example when nothing resolves the home
            // intent; then every listed activity is finished instead.
            closeApp();
        }
    }

    /**
     * 关闭应用
     */
    private void closeApp() {

        UmpLog.i("!!!!!!!!!!关闭所有的Activity");

        // finish() only schedules destruction, so the other activities' onDestroy does not run
        // during this loop and the iterator is not disturbed. The current activity is skipped here
        // and finished last; once the list is replaced, their later onDestroy calls find nothing
        // to remove.
        ArrayList<Activity> aList = currentActivityList;
        Iterator<Activity> it = aList.iterator();
        while (it.hasNext()) {
            Activity mActivity = it.next();

            UmpLog.i("当前；；；" + mActivity.getComponentName());
            if (mActivity != this) {
                UmpLog.i("移除；；；" + mActivity.getComponentName());
                mActivity.finish();
            }
        }
        // 当前Activity不在循环中关闭，最后关闭当前Activity
        finish();
        // 重置Activity列表
        currentActivityList = new ArrayList<Activity>();
    }
}
