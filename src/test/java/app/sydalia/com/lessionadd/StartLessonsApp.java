package app.sydalia.com.lessionadd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welvilin.teacher.StartTeacherApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command for the lessons app (not part of the test suite): starts the
 * stand-in backend, points the base address at it, launches the manifest's lessons launcher as
 * the home screen does and prints what each screen shows while a user goes through the guide
 * into the tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLessonsApp {

    @Rule
    public LessonServerRule server = new LessonServerRule();

    @Test
    public void start() throws Exception {
        System.out.println("Lessons backend stand-in at " + server.server().url());
        Intent intent = LessonsStartTest.launcherIntent();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guidePages);
        for (int page = 0; page < pages.getAdapter().getCount(); page++) {
            pages.setCurrentItem(page, false);
            print("GuideActivity, page " + (page + 1), guide);
        }
        pages.getChildAt(1).findViewById(R.id.guide_know_ok).performClick();
        intent = shadowOf(guide).getNextStartedActivity();
        intent = shadowOf(Robolectric.buildActivity(GuideShouShiActivity.class, intent).setup().get()).getNextStartedActivity();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, intent).setup().get();
        LessonServerRule.awaitReplies();
        print("IndexActivity", index);
        System.out.println("Lists loaded: " + GlobalConfig.getInstance().courseList.size() + " courses, "
                + GlobalConfig.getInstance().gradeList.size() + " grades, " + GlobalConfig.getInstance().tagList.size()
                + " tags, " + GlobalConfig.getInstance().areaList.size() + " areas, "
                + GlobalConfig.getInstance().incomeTypeList.size() + " pay types, "
                + GlobalConfig.getInstance().hintList.size() + " reminder types");
    }

    private static void print(String title, Activity screen) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder();
        StartTeacherApp.print(screen.findViewById(android.R.id.content), out);
        System.out.println("== " + title + " ==\n" + out);
    }
}
