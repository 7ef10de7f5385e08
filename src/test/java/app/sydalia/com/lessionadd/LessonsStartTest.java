package app.sydalia.com.lessionadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;

import com.brarotro.common.entity.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The lessons launcher, the first-run guide, the tabs, and the lists loaded at start. */
@RunWith(RobolectricTestRunner.class)
public class LessonsStartTest {

    /**
     * Each test gets its own server from LessonServer.start(), and ConfigLession.NET_URL is
     * restored after it.
     */
    @Rule
    public LessonServerRule server = new LessonServerRule();

    /** The manifest's MAIN/LAUNCHER activity of the lessons app, as the home screen starts it. */
    static Intent launcherIntent() {
        Context ctx = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this application's manifest. The prefix check below then
        // takes the first launcher whose class is in the lessons package.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        for (ResolveInfo info : ctx.getPackageManager().queryIntentActivities(main, 0)) {
            if (info.activityInfo.name.startsWith("app.sydalia.com.lessionadd.")) {
                // Copies the query intent and gives it an explicit component, so the activity gets
                // the same action and category a home screen sends.
                return new Intent(main).setClassName(ctx, info.activityInfo.name);
            }
        }
        // Fails instead of returning null, so callers can build activities from the result without
        // a check.
        throw new AssertionError("no lessons launcher in the manifest");
    }

    @Test
    public void firstRunShowsTheGuideThenTheTabsLaterRunsGoStraightToTheTabs() throws Exception {
        // Logged out and with no cached config, so the lists checked below come only from this
        // run's replies.
        UserInfo.getInstantce().clearInfo();
        GlobalConfig.setData(null);
        Intent launcher = launcherIntent();
        // The launcher is GuideActivity itself, which decides between the guide and the tabs.
        assertEquals(GuideActivity.class.getName(), launcher.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launcher).setup().get();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guidePages);
        // The OK button is on the second page, which is child 1 once the pager is set to item 1.
        assertEquals(2, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        pages.getChildAt(1).findViewById(R.id.guide_know_ok).performClick();
        // On a first run the guide does not go straight to the tabs. It passes through
        // GuideShouShiActivity, which forwards to IndexActivity.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(GuideShouShiActivity.class.getName(), next.getComponent().getClassName());
        GuideShouShiActivity shoushi = Robolectric.buildActivity(GuideShouShiActivity.class, next).setup().get();
        next = shadowOf(shoushi).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());

        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
        // Lets the start-up requests answer and runs their callbacks, which fill GlobalConfig.
        LessonServerRule.awaitReplies();
        assertTrue("logged out, the map tab opens", index.findViewById(R.id.ll_server).isSelected());
        assertTrue(index.findViewById(R.id.ll_wallet).isShown() && index.findViewById(R.id.ll_treasure).isShown());
        GlobalConfig config = GlobalConfig.getInstance();
        for (List<?> list : new List<?>[] { config.courseList, config.gradeList, config.tagList, config.areaList,
                config.incomeTypeList, config.hintList }) {
            assertFalse(list.isEmpty());
        }
        // The server's order is kept, so the first grade group is 小学.
        assertEquals("小学", config.gradeList.get(0).grade_pname);

        // A second launch with the same intent must skip the pages: GuideActivity finishes and
        // starts IndexActivity directly.
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class, launcher).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(IndexActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
