/*
 * Covers a teacher editing the profile on MyBriefActivity and MyPerinfoActivity against the lesson
 * server. It checks both what the reopened screens show and what the server stores. open() builds
 * whichever activity the caller started last and waits for its requests. choose() runs a subject
 * or grade picker and delivers its result to the caller with receiveResult. Screens are opened in
 * the order the app starts them, because each open consumes the caller's next started intent.
 */
package app.sydalia.com.lessionadd.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.welvilin.teacher.ui.course.CourseJobsTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.sydalia.com.lessionadd.LessonServerRule;
import app.sydalia.com.lessionadd.MyBriefActivity;
import app.sydalia.com.lessionadd.MyGradeActivity;
import app.sydalia.com.lessionadd.MyPerinfoActivity;
import app.sydalia.com.lessionadd.MySubjectActivity;
import app.sydalia.com.lessionadd.R;

/**
 * A teacher's profile, from the "me" page and from the timetable's header avatar; personal
 * info, read and saved with the sex code the profile reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public LessonServerRule server = new LessonServerRule();

    @Test
    public void aTeacherEditsTheProfileAndReopeningShowsWhatWasSaved() throws Exception {
        SignedIn user = new SignedIn(server.server(), "13800000019", "1");
        View page = user.mePage();
        LessonServerRule.awaitReplies();
        // The busy checkbox is clicked on the me page first, so the profile should open with the
        // i_busy status icon.
        page.findViewById(R.id.goudaCb).performClick();
        LessonServerRule.awaitReplies();
        page.findViewById(R.id.myBreifTv).performClick();
        MyBriefActivity brief = open(user.index, MyBriefActivity.class);
        // A new user's default name is 用户 followed by the last four phone digits (13800000019
        // gives 用户0019), and the man radio is checked by default.
        assertEquals("用户0019", text(brief, R.id.nameEt));
        assertTrue(((RadioButton) brief.findViewById(R.id.manRb)).isChecked());
        assertEquals(R.drawable.i_busy, shadowOf(((ImageView) brief.findViewById(R.id.statusIv)).getDrawable()).getCreatedFromResId());

        ((EditText) brief.findViewById(R.id.nameEt)).setText("张老师");
        brief.findViewById(R.id.womanRb).performClick();
        ((EditText) brief.findViewById(R.id.contentTv)).setText("十年数学教学");
        // Subject row 1 gives 数学. The grade picker taps the tag in row 0 and the content in row 6,
        // giving 小学,初一.
        choose(brief, R.id.myfirstsubject, MySubjectActivity.class, 1, R.id.subjectlistitem);
        choose(brief, R.id.nianJiBalueTv, MyGradeActivity.class, 0, R.id.tagLy, 6, R.id.contentLy);
        assertEquals("数学", text(brief, R.id.myfirstsubject));
        assertEquals("小学,初一", text(brief, R.id.nianJiBalueTv));
        // Tag "0" is the grid's first slot; tapping it opens a popup whose done button sets that
        // slot's range, read back later as 06:00 to 13:00.
        brief.getWindow().getDecorView().findViewWithTag("0").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.doneBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View saturdayNight = brief.getWindow().getDecorView().findViewWithTag("19");
        saturdayNight.performClick();
        // Slot 19 is tapped twice, ticking and then unticking it, so nothing for Saturday must be
        // saved.
        saturdayNight.performClick();

        // Media.path is set to a JPEG written under the cache dir; the gallery result returns a
        // content URI with id 7, which the registered provider is expected to serve.
        CourseJobsTest.Media.path = SignedIn.photo(brief.getCacheDir() + "/7.jpg");
        Robolectric.buildContentProvider(CourseJobsTest.Media.class).create("media");
        brief.findViewById(R.id.head_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pic_btn_xc).performClick();
        shadowOf(brief).receiveResult(shadowOf(brief).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        LessonServerRule.awaitReplies();
        assertEquals("头像更新成功", ShadowToast.getTextOfLatestToast());

        shadowOf(brief).clickMenuItem(R.id.action_right);
        // Saving asks for confirmation in a dialog first; once the reply arrives, the screen
        // finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        LessonServerRule.awaitReplies();
        assertTrue(brief.isFinishing());

        // Switching to the wallet tab and tapping the header avatar opens a fresh brief screen, so
        // the values below are reloaded rather than left over from the closed one.
        user.index.findViewById(R.id.ll_wallet).performClick();
        user.index.findViewById(R.id.headLeftImageView).performClick();
        MyBriefActivity again = open(user.index, MyBriefActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("张老师", text(again, R.id.nameEt));
        assertTrue(((RadioButton) again.findViewById(R.id.womanRb)).isChecked());
        assertEquals("十年数学教学", text(again, R.id.contentTv));
        assertEquals("数学", text(again, R.id.myfirstsubject));
        assertEquals("小学,初一", text(again, R.id.nianJiBalueTv));
        // In the first slot's text group, index 0 holds the start time and index 2 the end time,
        // with the dash between them.
        ViewGroup times = (ViewGroup) ((ViewGroup) again.getWindow().getDecorView().findViewWithTag("0")).getChildAt(1);
        assertEquals("06:00", ((TextView) times.getChildAt(0)).getText().toString());
        assertEquals("13:00", ((TextView) times.getChildAt(2)).getText().toString());
        assertTrue(user.info().get("avatar_url").getAsString().startsWith(server.server().url()));
        assertEquals("1", user.info().get("display_status").getAsString());
        // The server's time_table has no sat entry because slot 19 ended unticked.
        assertFalse("an unticked slot is not saved", user.info().getAsJsonObject("time_table").has("sat"));
    }

    @Test
    public void personalInfoIsSavedAndTheProfileReadsTheSameSex() throws Exception {
        SignedIn user = new SignedIn(server.server(), "13800000020", "1");
        View page = user.mePage();
        page.findViewById(R.id.myselfperinfotext).performClick();
        MyPerinfoActivity info = open(user.index, MyPerinfoActivity.class);
        assertEquals("13800000020", text(info, R.id.my_perinfo_cellphone_number));
        // A new user's personal info shows the sign-in phone and the male radio, matching the
        // default on the brief screen.
        assertTrue("a new user is a man on the profile too", ((RadioButton) info.findViewById(R.id.myselfmaleRb)).isChecked());

        ((EditText) info.findViewById(R.id.my_perinfo_nameEt)).setText("王老师");
        info.findViewById(R.id.myselffemaleRb).performClick();
        // Subject row 2 becomes 英语 and grade row 7 becomes 初二, as read back below.
        choose(info, R.id.myselfsubject, MySubjectActivity.class, 2, R.id.subjectlistitem);
        choose(info, R.id.myselfgrades, MyGradeActivity.class, 7, R.id.contentLy);

        Robolectric.buildContentProvider(CourseJobsTest.Media.class).create("media");
        info.findViewById(R.id.head_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pic_btn_pz).performClick();
        Intent camera = shadowOf(info).getNextStartedActivity();
        SignedIn.photo(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        LessonServerRule.awaitReplies();
        assertEquals("头像更新成功", ShadowToast.getTextOfLatestToast());

        shadowOf(info).clickMenuItem(R.id.action_right);
        LessonServerRule.awaitReplies();
        assertTrue(info.isFinishing());
        // Pausing and resuming the index activity makes the me page reload, so the name it shows
        // reflects the saved info.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(user.index);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(user.index);
        LessonServerRule.awaitReplies();
        assertEquals("王老师", ((TextView) page.findViewById(R.id.nameTv)).getText().toString());
        page.findViewById(R.id.myselfperinfotext).performClick();
        MyPerinfoActivity again = open(user.index, MyPerinfoActivity.class);
        assertEquals("王老师", text(again, R.id.my_perinfo_nameEt));
        assertTrue(((RadioButton) again.findViewById(R.id.myselffemaleRb)).isChecked());
        assertEquals("英语", text(again, R.id.myfirstsubject));
        assertEquals("初二", text(again, R.id.myfirstgrades));
        page.findViewById(R.id.myBreifTv).performClick();
        // The sex saved from personal info must also show on the brief screen, since both read the
        // same code.
        assertTrue(((RadioButton) open(user.index, MyBriefActivity.class).findViewById(R.id.womanRb)).isChecked());
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the caller's queued start intent, so each call consumes one
        // start; calls must follow the order of the clicks.
        T opened = Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
        LessonServerRule.awaitReplies();
        return opened;
    }

    /**
     * Opens a subject or grade picker by its link, taps the given views of the given rows, closes it
     * with "完成" and hands its answer back to the screen that opened it.
     */
    private static void choose(Activity caller, int link, Class<? extends Activity> screen, int... rowsAndViews) {
        caller.findViewById(link).performClick();
        Activity picker = open(caller, screen);
        ListView list = (ListView) picker.findViewById(R.id.my_subjectlist);
        // rowsAndViews holds pairs of a row position and a view id to click in that row, so its
        // length must be even. For example (0, tagLy, 6, contentLy) taps row 0's tag and row 6's
        // content.
        for (int i = 0; i < rowsAndViews.length; i += 2) {
            list.getAdapter().getView(rowsAndViews[i], null, list).findViewById(rowsAndViews[i + 1]).performClick();
        }
        shadowOf(picker).clickMenuItem(R.id.action_right);
        // The picker's own intent is passed as the request, along with the result code and data it
        // set, as onActivityResult would receive them.
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
