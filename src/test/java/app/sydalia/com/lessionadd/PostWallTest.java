/*
 * Checks the post wall's paging, its poster tabs, and its course, area and grade filters. It then
 * checks the my-posts screen with its joined tab, and that a new post shows when the app is opened
 * again. Every expected count follows from the 21 student posts and the one teacher post made
 * first through the server API. The courses, areas and grades of the student posts cycle with the
 * loop index.
 */
package app.sydalia.com.lessionadd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.sydalia.com.lessionadd.frg.FragmentMap;
import app.sydalia.com.lessionadd.frg.FragmentThree;

/** The post wall with its pages, tabs and filters; my posts and the posts I joined. */
@RunWith(RobolectricTestRunner.class)
public class PostWallTest {

    @Rule
    public LessonServerRule server = new LessonServerRule();

    @Test
    public void theWallPagesItsTabsAndFiltersAndMyPostsListMineAndThoseIJoined() throws Exception {
        String student = PostsApi.signIn(server.server(), "13900000011", "2");
        String teacher = PostsApi.signIn(server.server(), "13900000012", "1");
        String pid = null;
        // For post i, the course is i%2+1, the area is i%5+1 and the grade is i%3+1. After the
        // loop, pid is the post with i = 20.
        for (int i = 0; i < 21; i++) {
            pid = PostsApi.call("posts/add", student, "content", "学生帖" + i, "courses", "[" + (i % 2 + 1) + "]", "tags", "[1]",
                    "areas", "[" + (i % 5 + 1) + "]", "grades", "[" + (i % 3 + 1) + "]").get("pid").getAsString();
        }
        PostsApi.call("posts/add", teacher, "content", "老师帖", "courses", "[2]", "tags", "[2]");
        // The teacher applies to post 20, which becomes its one joined post.
        PostsApi.call("npost/apply/request", teacher, "pid", pid);
        PostsApi.logInApp(teacher, "1");
        GlobalConfig.setData(null);

        ActivityController<IndexActivity> app = PostsApi.startApp();
        IndexActivity index = app.get();
        // Selects the map tab, then uses its switch to open the wall.
        index.findViewById(R.id.ll_server).performClick();
        index.getSupportFragmentManager().findFragmentByTag(FragmentMap.class.toString()).getView()
                .findViewById(R.id.changeTextTv).performClick();
        View wall = index.getSupportFragmentManager().findFragmentByTag(FragmentThree.class.toString()).getView();
        RecyclerView list = wall.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        // With 22 posts, the first page holds 20.
        assertEquals("first page", 20, list.getAdapter().getItemCount());
        // Scrolling far past the end loads the next page, which holds the other 2.
        list.scrollBy(0, 100000);
        LessonServerRule.awaitReplies();
        assertEquals("more at the end", 22, list.getAdapter().getItemCount());

        ((View) PostsApi.withText(wall, "老师").getParent()).performClick();
        LessonServerRule.awaitReplies();
        // The teacher tab holds only the single teacher post.
        assertEquals(1, list.getAdapter().getItemCount());
        ((View) PostsApi.withText(wall, "学生").getParent()).performClick();
        LessonServerRule.awaitReplies();
        // The student tab starts again from a first page of 20 of its 21 posts.
        assertEquals(20, list.getAdapter().getItemCount());

        wall.findViewById(R.id.kemuChooseTv).performClick();
        // Row 1 gives 10 posts: those with odd i, whose course id is 2.
        PostsApi.choose(CommonChooseActivity.class, index, 1);
        LessonServerRule.awaitReplies();
        assertEquals("数学 only", 10, list.getAdapter().getItemCount());
        wall.findViewById(R.id.areaChooseTv).performClick();
        // Area row 0 keeps the odd i with i%5 == 0, which are 5 and 15, so 2 posts.
        PostsApi.choose(CommonChooseActivity.class, index, 0);
        LessonServerRule.awaitReplies();
        assertEquals("and 东城区", 2, list.getAdapter().getItemCount());
        wall.findViewById(R.id.gradeChooseTv).performClick();
        // Of 5 and 15, only 15 has i%3 == 0, grade id 1, so 1 post.
        PostsApi.pickGrades(index, "一年级");
        LessonServerRule.awaitReplies();
        assertEquals("and 一年级", 1, list.getAdapter().getItemCount());

        MyTieActivity mine = Robolectric.buildActivity(MyTieActivity.class).setup().get();
        LessonServerRule.awaitReplies();
        RecyclerView myList = mine.findViewById(R.id.recyclerView);
        // The teacher's own posts: only 老师帖.
        assertEquals(1, myList.getAdapter().getItemCount());
        ((View) PostsApi.withText(mine.findViewById(R.id.fragment), "我参与的贴").getParent()).performClick();
        LessonServerRule.awaitReplies();
        // The joined tab lists the one post applied to, post 20.
        assertEquals(1, myList.getAdapter().getItemCount());

        wall.findViewById(R.id.fab).performClick();
        // The wall's fab opens SendDynamicActivity. Tag item 0 is ticked before publishing.
        SendDynamicActivity send = Robolectric.buildActivity(SendDynamicActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
        ((EditText) send.findViewById(R.id.tv_content)).setText("新帖");
        ((GridView) send.findViewById(R.id.gridView_tag)).performItemClick(null, 0, 0);
        send.findViewById(R.id.fabuBtn).performClick();
        // Publishing is asynchronous, so this loops on awaitReplies until the screen finishes,
        // failing after 20 seconds.
        PostsApi.until(send::isFinishing);
        app.pause().resume();
        LessonServerRule.awaitReplies();
        IndexActivity again = PostsApi.startApp().get();
        again.changeToList();
        RecyclerView wall2 = again.getSupportFragmentManager().findFragmentByTag(FragmentThree.class.toString()).getView()
                .findViewById(R.id.recyclerView);
        LessonServerRule.awaitReplies();
        wall2.scrollBy(0, 100000);
        LessonServerRule.awaitReplies();
        // 22 earlier posts plus the new one make 23, all reached by paging to the end in a fresh
        // start.
        assertEquals("the app opened again pages to the end", 23, wall2.getAdapter().getItemCount());
    }
}
