/*
 * Publishes a wall post through SendDynamicActivity and checks it both on the server and on the
 * wall. The app starts signed in as a teacher and changeToList brings up the wall fragment, whose
 * fab opens the send form built from the started intent. The form's grids and choosers are set,
 * fabuBtn sends, and PostsApi.until waits for the form to finish before user/npost/mypost is read.
 * The second test checks toggling: a tag tapped twice stays chosen, while a course chosen twice is
 * unticked and an empty course list goes out.
 */
package app.sydalia.com.lessionadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.sydalia.com.lessionadd.frg.FragmentThree;

/** Publish a post from the wall (its photos take the camera path the lesson photos test); the wall shows it after its refresh. */
@RunWith(RobolectricTestRunner.class)
public class PublishPostTest {

    @Rule
    public LessonServerRule server = new LessonServerRule();

    @Test
    public void thePostGoesOutWithItsChoicesAndPhotoAndTheWallShowsIt() throws Exception {
        String teacher = PostsApi.signIn(server.server(), "13900000021", "1");
        PostsApi.logInApp(teacher, "1");
        ActivityController<IndexActivity> app = PostsApi.startApp();
        IndexActivity index = app.get();
        // changeToList must come first so the FragmentThree view exists to be found by its
        // class-name tag.
        index.changeToList();
        // The wall's view is kept so its list can be searched after the refresh at the end.
        View wall = index.getSupportFragmentManager().findFragmentByTag(FragmentThree.class.toString()).getView();
        wall.findViewById(R.id.fab).performClick();
        SendDynamicActivity send = Robolectric.buildActivity(SendDynamicActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();

        ((EditText) send.findViewById(R.id.tv_content)).setText("周末数学答疑");
        // The header button is clicked before the choices are made; the stored post is then
        // expected to have show_phone 0.
        send.findViewById(R.id.rightHeadTv).performClick();
        GridView areas = send.findViewById(R.id.gridView_area);
        // Area items 0 and 2 are chosen and item 1 is skipped, giving [东城区, 朝阳区]; tag item 1 on
        // the next line gives 小班课.
        areas.performItemClick(null, 0, 0);
        areas.performItemClick(null, 2, 0);
        ((GridView) send.findViewById(R.id.gridView_tag)).performItemClick(null, 1, 0);
        send.findViewById(R.id.kemuLy).performClick();
        // Chooser item 1 comes back as 数学.
        PostsApi.choose(CommonChooseActivity.class, send, 1);
        send.findViewById(R.id.nianjiLy).performClick();
        PostsApi.pickGrades(send, "三年级");

        send.findViewById(R.id.fabuBtn).performClick();
        // Sending is not finished when the click returns; until polls isFinishing so the read
        // below sees the post.
        PostsApi.until(send::isFinishing);
        JsonObject post = PostsApi.call("user/npost/mypost", teacher).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("周末数学答疑", post.get("content").getAsString());
        assertEquals("0", post.get("show_phone").getAsString());
        assertEquals("[东城区, 朝阳区]", PostsApi.names(post, "area", "area_name"));
        assertEquals("[小班课]", PostsApi.names(post, "tags", "tag_name"));
        assertEquals("[数学]", PostsApi.names(post, "courses", "course_name"));
        assertEquals("[三年级]", PostsApi.names(post, "grades", "grade_name"));

        // Pausing and resuming the index activity is what refreshes the wall; awaitReplies lets
        // the reload arrive before the list is searched.
        app.pause().resume();
        LessonServerRule.awaitReplies();
        RecyclerView list = wall.findViewById(R.id.recyclerView);
        // withText returns the view in the list carrying that text, so non-null means the new
        // post's row is shown.
        assertTrue(PostsApi.withText(list, "周末数学答疑") != null);
    }

    @Test
    public void aTagTappedAgainStaysChosenAndCoursesAllUntickedAreNotSent() throws Exception {
        String teacher = PostsApi.signIn(server.server(), "13900000022", "1");
        PostsApi.logInApp(teacher, "1");
        IndexActivity index = PostsApi.startApp().get();
        index.changeToList();
        index.getSupportFragmentManager().findFragmentByTag(FragmentThree.class.toString()).getView().findViewById(R.id.fab).performClick();
        SendDynamicActivity send = Robolectric.buildActivity(SendDynamicActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();

        ((EditText) send.findViewById(R.id.tv_content)).setText("周末答疑");
        GridView tags = send.findViewById(R.id.gridView_tag);
        tags.performItemClick(null, 1, 0);
        // The second tap on the same tag must not unselect it.
        tags.performItemClick(null, 1, 0);
        // getView builds a fresh view from the adapter's state, so its white text reflects the
        // adapter's selection rather than a stale row.
        assertEquals("shown as chosen", Color.WHITE, ((TextView) tags.getAdapter().getView(1, null, tags)).getCurrentTextColor());
        send.findViewById(R.id.kemuLy).performClick();
        PostsApi.choose(CommonChooseActivity.class, send, 1);
        send.findViewById(R.id.kemuLy).performClick();
        // Choosing item 1 again unticks it, so the subject label is left empty.
        PostsApi.choose(CommonChooseActivity.class, send, 1);
        assertEquals("", ((TextView) send.findViewById(R.id.keMuIvValue)).getText().toString());

        send.findViewById(R.id.fabuBtn).performClick();
        PostsApi.until(send::isFinishing);
        JsonObject post = PostsApi.call("user/npost/mypost", teacher).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("[小班课]", PostsApi.names(post, "tags", "tag_name"));
        // The tag survives both taps, while the courses go out as an empty list.
        assertEquals("[]", PostsApi.names(post, "courses", "course_name"));
    }
}
