/*
 * Drives the app's "me" tab against the local lesson server for a teacher and for a student. Each
 * user is signed in through SignedIn, and the stored profile is read back through its info() call.
 * The teacher test toggles the busy checkbox, sets and then clears lesson reminders across a
 * restart, follows each link to its screen, and logs out. The student test renames the user and
 * uploads a camera avatar. The third test covers the feedback form and the FAQ list. Every step
 * that talks to the server is followed by LessonServerRule.awaitReplies() before its result is
 * asserted.
 */
package app.sydalia.com.lessionadd.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarotro.common.entity.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.sydalia.com.lessionadd.CommonChooseActivity;
import app.sydalia.com.lessionadd.FeedbackActivity;
import app.sydalia.com.lessionadd.GlobalConfig;
import app.sydalia.com.lessionadd.IndexActivity;
import app.sydalia.com.lessionadd.LessonServerRule;
import app.sydalia.com.lessionadd.LogintActivity;
import app.sydalia.com.lessionadd.MyApplication;
import app.sydalia.com.lessionadd.MyBriefActivity;
import app.sydalia.com.lessionadd.MyPerinfoActivity;
import app.sydalia.com.lessionadd.MyTieActivity;
import app.sydalia.com.lessionadd.MyTongJiActivity;
import app.sydalia.com.lessionadd.QuestionActivity;
import app.sydalia.com.lessionadd.R;
import com.welvilin.teacher.ui.course.CourseJobsTest;

/** The "me" page of a teacher and of a student; feedback and the FAQ, reached from it. */
@RunWith(RobolectricTestRunner.class)
public class MePageTest {

    /**
     * JUnit applies the rule around each test; server.server() is the server both the app and
     * SignedIn post to.
     */
    @Rule
    public LessonServerRule server = new LessonServerRule();

    @Test
    public void aTeacherSetsBusyAndRemindersOpensEachLinkAndLogsOut() throws Exception {
        // The last argument is the user type: "1" in the teacher tests, "2" in the student test.
        SignedIn user = new SignedIn(server.server(), "13800000021", "1");
        View page = user.mePage();
        LessonServerRule.awaitReplies();
        assertEquals("手机： 13800000021", ((TextView) page.findViewById(R.id.phoneTv)).getText().toString());
        CheckBox free = (CheckBox) page.findViewById(R.id.goudaCb);
        // A new teacher starts with the checkbox ticked; one click must store display_status "1"
        // on the server.
        assertTrue(free.isChecked());
        free.performClick();
        LessonServerRule.awaitReplies();
        assertEquals("1", user.info().get("display_status").getAsString());

        page.findViewById(R.id.subjectremind).performClick();
        Intent intent = shadowOf(user.index).getNextStartedActivity();
        CommonChooseActivity choose = Robolectric.buildActivity(CommonChooseActivity.class, intent).setup().get();
        ListView rows = (ListView) choose.findViewById(R.id.my_subjectlist);
        // Rows 0 and 2 are ticked, so pushtypes must list the ids of hintList entries 0 and 2, in
        // that order, as a JSON array.
        rows.performItemClick(null, 0, 0);
        rows.performItemClick(null, 2, 2);
        // action_right confirms the choice; the save goes to the server, hence the wait before the
        // toast is read.
        shadowOf(choose).clickMenuItem(R.id.action_right);
        LessonServerRule.awaitReplies();
        assertEquals("设置课程提醒成功", ShadowToast.getTextOfLatestToast());
        String first = GlobalConfig.getInstance().hintList.get(0).id, third = GlobalConfig.getInstance().hintList.get(2).id;
        assertEquals("[\"" + first + "\",\"" + third + "\"]", user.info().get("pushtypes").toString());
        // The label is captured and the app restarted from its launcher; the reopened page must
        // show the same label, so it must survive a restart.
        String label = ((TextView) page.findViewById(R.id.subjectremindTv)).getText().toString();
        user.index = SignedIn.start();
        page = user.mePage();
        LessonServerRule.awaitReplies();
        assertEquals("the label after a restart", label, ((TextView) page.findViewById(R.id.subjectremindTv)).getText().toString());
        page.findViewById(R.id.subjectremind).performClick();
        choose = Robolectric.buildActivity(CommonChooseActivity.class, shadowOf(user.index).getNextStartedActivity()).setup().get();
        rows = (ListView) choose.findViewById(R.id.my_subjectlist);
        // Tapping the same two rows again unticks them, which must leave an empty array on the
        // server and an empty label on the page.
        rows.performItemClick(null, 0, 0);
        rows.performItemClick(null, 2, 2);
        shadowOf(choose).clickMenuItem(R.id.action_right);
        LessonServerRule.awaitReplies();
        assertEquals("[]", user.info().get("pushtypes").toString());
        assertEquals("no reminder named once all are cleared", "", ((TextView) page.findViewById(R.id.subjectremindTv)).getText().toString());

        // links and screens are parallel arrays: clicking links[i] must start screens[i], compared
        // by class name.
        int[] links = {R.id.myBreifTv, R.id.myselfperinfotext, R.id.myShouruTv, R.id.myTieTvLy, R.id.myfeedback, R.id.qr};
        Class<?>[] screens = {MyBriefActivity.class, MyPerinfoActivity.class, MyTongJiActivity.class, MyTieActivity.class,
                FeedbackActivity.class, QuestionActivity.class};
        for (int i = 0; i < links.length; i++) {
            page.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(user.index).getNextStartedActivity().getComponent().getClassName());
        }

        page.findViewById(R.id.quitcurraccount).performClick();
        // Running the application's onCreate again acts as a cold start. The token must then be
        // empty, and tapping the me tab must lead to the login screen.
        assertEquals(LogintActivity.class.getName(), shadowOf(user.index).getNextStartedActivity().getComponent().getClassName());
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals("", UserInfo.getInstantce().token);
        IndexActivity again = SignedIn.start();
        again.findViewById(R.id.ll_treasure).performClick();
        assertEquals(LogintActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStudentRenamesAndTakesAnAvatarPhoto() throws Exception {
        SignedIn user = new SignedIn(server.server(), "13800000022", "2");
        View page = user.mePage();
        LessonServerRule.awaitReplies();
        // A student's page does not show the busy checkbox.
        assertFalse(page.findViewById(R.id.goudaCb).isShown());
        EditText name = (EditText) page.findViewById(R.id.nameTv);
        name.setText("李");
        // The name is typed in two parts with a one-second pause, then three seconds pass. The
        // server must hold the full text 李雷, not the first character alone.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        name.append("雷");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        LessonServerRule.awaitReplies();
        assertEquals("李雷", user.info().get("username").getAsString());

        // Registers CourseJobsTest.Media under the "media" authority, so media lookups during the
        // photo flow resolve.
        Robolectric.buildContentProvider(CourseJobsTest.Media.class).create("media");
        page.findViewById(R.id.head_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pic_btn_pz).performClick();
        Intent camera = shadowOf(user.index).getNextStartedActivity();
        // EXTRA_OUTPUT names where the app expects the photo; SignedIn.photo writes a small JPEG
        // there before the result is delivered, as a camera would.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        SignedIn.photo(photo.getPath());
        shadowOf(user.index).receiveResult(camera, Activity.RESULT_OK, null);
        LessonServerRule.awaitReplies();
        assertEquals("头像更新成功", ShadowToast.getTextOfLatestToast());
        // The stored avatar URL must point at the test server.
        assertTrue(user.info().get("avatar_url").getAsString().startsWith(server.server().url()));
    }

    @Test
    public void feedbackIsSentOnlyWithATextAndTheFaqListsItsQuestions() throws Exception {
        SignedIn user = new SignedIn(server.server(), "13800000024", "1");
        View page = user.mePage();
        page.findViewById(R.id.myfeedback).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(user.index).getNextStartedActivity()).setup().get();
        // The toolbar title, once trimmed, must be empty.
        assertEquals("no label beside the title", "", ((Toolbar) feedback.findViewById(R.id.toolbar)).getTitle().toString().trim());
        shadowOf(feedback).clickMenuItem(R.id.action_right);
        LessonServerRule.awaitReplies();
        // An empty text yields a prompt toast and keeps the screen open; once text is entered, the
        // submit succeeds and the activity finishes.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.myfeedbacket)).setText("希望能导出课表");
        shadowOf(feedback).clickMenuItem(R.id.action_right);
        LessonServerRule.awaitReplies();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());

        page.findViewById(R.id.qr).performClick();
        QuestionActivity faq = Robolectric.buildActivity(QuestionActivity.class, shadowOf(user.index).getNextStartedActivity()).setup().get();
        ListView questions = (ListView) faq.findViewById(R.id.listView);
        // The FAQ lists nine questions; the first row's title is checked by building that row's
        // view from the adapter directly.
        assertEquals(9, questions.getAdapter().getCount());
        View first = questions.getAdapter().getView(0, null, questions);
        assertEquals("停课是什么？", ((TextView) first.findViewById(R.id.biaotiTv)).getText().toString());
    }
}
