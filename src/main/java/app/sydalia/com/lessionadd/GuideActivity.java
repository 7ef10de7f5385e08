/*
 * Shows a two-page swipeable intro only while the saved boolean "isFirstLoading12" (default true)
 * is still true. When the flag is false, onCreate goes straight to IndexActivity. Otherwise
 * initPageViews inflates both pages up front, and GuidePageAdapter hands those same View objects
 * to the ViewPager. The button on the second page either just closes the screen in introduction
 * mode, or saves the flag as false and moves on to GuideShouShiActivity.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.brarotro.common.util.SaveDataHelp;

import java.util.ArrayList;

public class GuideActivity extends Activity {

    private ViewPager viewPager;
    private ArrayList<View> pageViews;
    private Button mSayAgain;
    private boolean isIntroduction;

    public static void actionGuideActivity(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        context.startActivity(intent);
    }

    /**
     * @param isIntruduction 是否是单个进入的功能介绍
     */
    public static void actionGuideActivity(Context context, boolean isIntruduction) {
        // isIntruduction is stored under the "isIntroduction" extra, which initPageViews reads.
        // The one-argument overload leaves the extra out, so it reads as false.
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("isIntroduction", isIntruduction);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        boolean isGuideFirstLoading = SaveDataHelp.readBooleanData(this, "isFirstLoading12",
                true);

        // The flag is checked before the introduction extra is ever read. So once the guide has
        // been completed, even an introduction launch goes straight to IndexActivity.
        if (!isGuideFirstLoading) {
            IndexActivity.startActivity(this);
            finish();
        } else {
            setContentView(R.layout.unionpay_activity_guide);
            initPageViews();
            viewPager = (ViewPager) findViewById(R.id.guidePages);
            viewPager.setAdapter(new GuidePageAdapter());
        }


    }


    /**
     * 功能指引布局
     */
    private void initPageViews() {
        View page01View = View.inflate(this, R.layout.unionpay_guide_item, null);
        View page02View = View.inflate(this, R.layout.unionpay_guide_item, null);
        initView(page01View, R.drawable.unionpay_guide_01, 0);
        initView(page02View, R.drawable.unionpay_guide_02, 1);

        // The extra is read only on the path that shows the pages. The click listener below reads
        // the field at tap time.
        isIntroduction = getIntent().getBooleanExtra("isIntroduction", false);


        pageViews = new ArrayList<View>();
        pageViews.add(page01View);
        pageViews.add(page02View);

        mSayAgain = (Button) page02View.findViewById(R.id.guide_know_ok);
        mSayAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isIntroduction) {
                    finish();
                } else {
                    // Persisting false makes later launches take the early exit in onCreate.
                    // Introduction mode leaves the flag untouched.
                    SaveDataHelp.saveBooleanData(
                            GuideActivity.this, "isFirstLoading12", false);

                    GuideShouShiActivity.startActivity(GuideActivity.this);
                    finish();
                }

            }
        });
    }

    /**
     * Sets the page image. Only pageIndex 1, the second page, reveals the bottom layout holding
     * the confirm button; the first page leaves it as the layout defines it.
     */
    private void initView(View pageView, int imageId, int pageIndex) {
        ImageView guidePic = (ImageView) pageView.findViewById(R.id.iv_guide_pic);
        ViewGroup bottomLay = (ViewGroup) pageView.findViewById(R.id.rl_bottom_start);
        guidePic.setImageResource(imageId);
        if (pageIndex == 1) {
            bottomLay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pages are not built on demand. instantiateItem attaches the prebuilt view from pageViews and
     * returns that view as the page key, which is why isViewFromObject can compare by identity.
     */
    private class GuidePageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        /**
         * Returning null means the adapter keeps no paging state of its own across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {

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
        return super.onKeyDown(keyCode, event);
    }
}
