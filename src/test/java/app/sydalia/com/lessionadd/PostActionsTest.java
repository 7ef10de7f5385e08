/*
 * Exercises actions on a post from both sides. The other users and their posts are made first
 * through the server API. A teacher applies to a student's request, dials a free teacher from the
 * row's popup menu, comments once passed, and opens the share board. A student passes an applicant
 * from her own posts, replies, sticks one post and deletes another. After most UI steps the test
 * reads the server's record through the API as well as the screen.
 */
package app.sydalia.com.lessionadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import app.sydalia.com.lessionadd.frg.FragmentThree;

/** Act on a post: apply, contact, comment, pass an applicant, reply, stick and delete my own. */
@RunWith(RobolectricTestRunner.class)
public class PostActionsTest {

    @Rule
    public LessonServerRule server = new LessonServerRule();

    /** Types into the reply dialog the tap opened and sends it. */
    private static void reply(String text) {
        // Takes whatever dialog was shown last, so this must be called straight after the tap that
        // opens the reply dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.content)).setText(text);
        dialog.findViewById(R.id.chooseOK_btn).performClick();
        // Waits for the send and the callbacks it runs, so later row lookups see the new comment.
        LessonServerRule.awaitReplies();
    }

    private static View popupButton(int id) {
        // The latest popup window the application recorded, which is the one the preceding moreBtn
        // tap opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void aTeacherAppliesToARequestContactsAFreeTeacherAndComments() throws Exception {
        // The request's poster, a teacher whose free-teacher post is listed, and the teacher the
        // app logs in as.
        String student = PostsApi.signIn(server.server(), "13900000051", "2");
        String other = PostsApi.signIn(server.server(), "13900000052", "1");
        String teacher = PostsApi.signIn(server.server(), "13900000053", "1");
        // The pid is kept so that the poster can pass this teacher later.
        String pid = PostsApi.call("npost/student/create", student, "lat", "30.6", "lon", "104.0", "content", "找数学老师")
                .get("pid").getAsString();
        PostsApi.call("npost/teacher/create", other, "lat", "30.6", "lon", "104.0", "intro", "英语老师", "phone", "13900000052");
        PostsApi.logInApp(teacher, "1");
        IndexActivity index = PostsApi.startApp().get();
        // Switches IndexActivity to the wall, whose RecyclerView is reached through
        // FragmentThree's tag.
        index.changeToList();
        RecyclerView wall = index.getSupportFragmentManager().findFragmentByTag(FragmentThree.class.toString()).getView()
                .findViewById(R.id.recyclerView);

        // On another user's request, the tag applies. The row is looked up again afterwards, and
        // row() idles the main looper first so the new label is bound.
        PostsApi.row(wall, "找数学老师").findViewById(R.id.tagTv).performClick();
        LessonServerRule.awaitReplies();
        assertEquals("已申请", ((TextView) PostsApi.row(wall, "找数学老师").findViewById(R.id.tagTv)).getText().toString());

        // On a teacher's post the tag opens a PopupMenu, whose phone item must be visible for a
        // free teacher.
        PostsApi.row(wall, "英语老师").findViewById(R.id.tagTv).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue("a free teacher can be called", menu.getMenu().findItem(R.id.phoneA).isVisible());
        // Fires the phone item through the click listener the menu's shadow holds.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.phoneA));
        Intent dial = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000052", dial.getDataString());
        // Lets any reply from the contact step land before the API calls below.
        LessonServerRule.awaitReplies();

        // The poster passes this teacher by the uid read from user/info. That enables the comment
        // and the poster's phone on the teacher's row.
        PostsApi.call("npost/apply/pass", student, "pid", pid, "apply_uid",
                PostsApi.call("user/info", teacher).getAsJsonObject("user_info").get("uid").getAsString());
        PostsApi.row(wall, "找数学老师").findViewById(R.id.moreBtn).performClick();
        popupButton(R.id.liuyanBtn).performClick();
        reply("周六有空");
        // The expected name 用户0053 matches the last four digits of the commenting teacher's phone,
        // 13900000053.
        assertTrue(PostsApi.withText(PostsApi.row(wall, "找数学老师"), "用户0053：周六有空") != null);
        PostsApi.row(wall, "找数学老师").findViewById(R.id.phoneIv).performClick();
        // Once passed, the row's phone icon dials the poster's number, 13900000051.
        assertEquals("the passed applicant dials the poster", "tel:13900000051", shadowOf(index).getNextStartedActivity().getDataString());
        PostsApi.row(wall, "找数学老师").findViewById(R.id.moreBtn).performClick();
        popupButton(R.id.shareBtn).performClick();
        assertTrue("the share board opens", ShadowDialog.getLatestDialog().isShowing());
        JsonObject touched = PostsApi.call("user/npost/myrelate", teacher);
        // Two touched posts: the request it applied to and the free teacher's post it contacted.
        assertEquals(2, touched.getAsJsonArray("list").size());
    }

    @Test
    public void aStudentPassesAnApplicantRepliesAndSticksAndDeletesHerOwnPosts() throws Exception {
        // The teacher applies to the request, so the student's list shows one applicant. The
        // second, plain wall post is the one deleted at the end.
        String student = PostsApi.signIn(server.server(), "13900000054", "2");
        String teacher = PostsApi.signIn(server.server(), "13900000055", "1");
        String pid = PostsApi.call("npost/student/create", student, "lat", "30.6", "lon", "104.0", "content", "找数学老师")
                .get("pid").getAsString();
        PostsApi.call("posts/add", student, "content", "第二个帖子");
        PostsApi.call("npost/apply/request", teacher, "pid", pid);
        PostsApi.logInApp(student, "2");
        // MyTieActivity opens on the logged-in student's own posts.
        MyTieActivity mine = Robolectric.buildActivity(MyTieActivity.class).setup().get();
        LessonServerRule.awaitReplies();
        RecyclerView list = mine.findViewById(R.id.recyclerView);

        GridView applicants = PostsApi.row(list, "找数学老师").findViewById(R.id.touxianggridView);
        // The first avatar in the applicants grid opens that teacher's card.
        applicants.performItemClick(applicants.getChildAt(0), 0, 0);
        TeacherTieActivity applicant = Robolectric.buildActivity(TeacherTieActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        // Seen by the poster, an applicant's tag passes them; its label then reads 已通过.
        applicant.findViewById(R.id.tagTv).performClick();
        LessonServerRule.awaitReplies();
        assertEquals("已通过", ((TextView) applicant.findViewById(R.id.tagTv)).getText().toString());
        applicant.findViewById(R.id.replyTv).performClick();
        reply("请周六来");
        JsonObject post = PostsApi.call("npost/detail", student, "pid", pid).getAsJsonObject("npost");
        // The server records the pass as apply_status "2" on the first action user, and the reply
        // as the post's first comment.
        assertEquals("2", post.getAsJsonArray("action_users").get(0).getAsJsonObject().get("apply_status").getAsString());
        assertEquals("请周六来", post.getAsJsonArray("comments").get(0).getAsJsonObject().get("content").getAsString());

        PostsApi.row(list, "找数学老师").findViewById(R.id.moreBtn).performClick();
        // Sticking the request must move it to the top of the server's mypost list.
        popupButton(R.id.toTopBtn).performClick();
        LessonServerRule.awaitReplies();
        assertEquals("the stuck post comes first", pid, PostsApi.call("user/npost/mypost", student)
                .getAsJsonArray("list").get(0).getAsJsonObject().get("pid").getAsString());
        PostsApi.row(list, "第二个帖子").findViewById(R.id.delTv).performClick();
        // The delete asks for confirmation; the 确定 button is found by its text in the dialog's
        // decor view.
        PostsApi.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        LessonServerRule.awaitReplies();
        // Only the stuck request is left in the list.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
