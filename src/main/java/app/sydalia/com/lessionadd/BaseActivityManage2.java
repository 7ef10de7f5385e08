/*
 * A base activity that records every live instance in a shared static list: each is added in
 * onCreate and removed in onDestroy. The list is used by moveActivityByClass to finish one
 * activity by class, by reStartApp to log them, and by closeApp to finish them and reset the list.
 * It also has static helpers that configure the Universal Image Loader singleton and build display
 * options with a single placeholder image.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brarotro.common.util.UmpLog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Activity的管理，一并继承所有的Activity的父类
 *
 */
public class BaseActivityManage2 extends AppCompatActivity {

    /**
     * Shared by every subclass, in creation order. It holds each activity until that activity's
     * onDestroy runs.
     */
    public static ArrayList<Activity> currentActivityList = new ArrayList<Activity>();

    /**
     * 正常启动应用
     */
    public static boolean isNormalStart = false;


    public boolean isFinshed = false;

    public static boolean isNeedInterSmsCenter = false;


    /**
     * Must run before ImageLoader is used. It sets below-normal thread priority, one cached size
     * per image in memory, MD5 disk file names, a 20 MiB disk cache, and LIFO order so the newest
     * requests load first.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(20 * 1024 * 1024); // 20 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        ImageLoader.getInstance().init(config.build());
    }

    public static DisplayImageOptions getOptions(int loadingImageRes) {
        // 0 selects the default img_load placeholder.
        if (loadingImageRes == 0) loadingImageRes = R.drawable.img_load;
        // The same image shows while loading, for an empty URI and on failure. RGB_565 uses half
        // the memory of ARGB_8888 but drops alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImageRes) // resource or drawable
                .showImageForEmptyUri(loadingImageRes) // resource or drawable
                .showImageOnFail(loadingImageRes) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }


    /**
     * 关闭列表中第一个属于指定类的Activity
     */
    protected void moveActivityByClass(Class<? extends Activity> cl) {
        ArrayList<Activity> currentActivityList = BaseActivityManage2.currentActivityList;
        for (int i = 0; i < currentActivityList.size(); i++) {
            Activity activity = currentActivityList.get(i);
            // Needs an exact class match, so subclasses are not matched, and only the first match
            // in the list is finished.
            if (activity.getClass() == cl) {
                UmpLog.i("moveActivityByClass关闭：" + activity.getLocalClassName());
                // Skips calling finish again on an activity that is already finishing.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                break;
            } else {
                continue;
            }
        }
    }


    @Override protected void onRestart() {
        super.onRestart();
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        // Exceptions from super.onCreate are caught so the activity is still registered.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The contains check keeps each activity in the list at most once.
        if (!currentActivityList.contains(this)) {
            UmpLog.i("添加" + getLocalClassName());
            currentActivityList.add(this);
        }
    }

    @Override protected void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removal happens after super.onDestroy, even if that call threw.
        if (currentActivityList.contains(this)) {
            UmpLog.i("移除：" + getLocalClassName());
            currentActivityList.remove(this);
        }
    }

    /**
     * Only logs the component of every tracked activity; nothing is finished.
     */
    public void reStartApp() {
        UmpLog.i("!!!!!!!!!!重启APP！！！！！！！重启APP，保留当前的Activity，关闭其他的Activity");
        ArrayList<Activity> currentActivityList = BaseActivityManage2.currentActivityList;
        for (Iterator<Activity> iterator = currentActivityList.iterator(); iterator.hasNext();) {
            Activity activity = iterator.next();
            UmpLog.i("当前；；；" + activity.getComponentName());
        }
    }

    public void backToHome() {
        try {
            UmpLog.i("返回桌面");
            // Sends the user to the home screen with a MAIN/HOME intent; the app's activities stay
            // alive. If the launch throws, closeApp is used instead.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        } catch (Exception e) {
            UmpLog.i("返回桌面出错，采用方案二关闭所有应用");
            e.printStackTrace();
            closeApp();
        }
    }


    public void closeApp() {
        UmpLog.i("!!!!!!!!!!关闭所有的Activity");
        ArrayList<Activity> currentActivityList = BaseActivityManage2.currentActivityList;
        for (Iterator<Activity> iterator = currentActivityList.iterator(); iterator.hasNext();) {
            Activity activity = iterator.next();
            UmpLog.i("当前；；；" + activity.getComponentName());
            // The hasNext check skips the last entry in the list; the calling activity is finished
            // separately below.
            if (iterator.hasNext()) {
                UmpLog.i("移除；；；" + activity.getComponentName());
                activity.finish();
            }
        }
        finish();
        // Replaces the list with a new empty one, so later onDestroy calls find nothing to remove.
        BaseActivityManage2.currentActivityList = new ArrayList<Activity>();
    }


}
