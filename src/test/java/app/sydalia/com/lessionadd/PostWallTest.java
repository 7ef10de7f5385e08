package app.sydalia.com.lessionadd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.sydalia.com.lessionadd.frg.FragmentMap;
import app.sydalia.com.lessionadd.frg.FragmentThree;

/** L14: the post wall with its pages, tabs and filters; my posts and the posts I joined. */
@RunWith(RobolectricTestRunner.class)
public class PostWallTest {

    @Rule
    public LessonServerRule server = new LessonServerRule();

    @Test
    public void theWallPagesItsTabsAndFiltersAndMyPostsListMineAndThoseIJoined() throws Exception {
        String student = PostsApi.signIn(server.server(), "13900000011", "2");
        String teacher = PostsApi.signIn(server.server(), "13900000012", "1");
        String pid = null;
        for (int i = 0; i < 21; i++) {
            pid = PostsApi.call("posts/add", student, "content", "学生帖" + i, "courses", "[" + (i % 2 + 1) + "]", "tags", "[1]")
                    .get("pid").getAsString();
        }
        PostsApi.call("posts/add", teacher, "content", "老师帖", "courses", "[2]", "tags", "[2]");
        PostsApi.call("npost/apply/request", teacher, "pid", pid);
        PostsApi.logInApp(teacher, "1");
        GlobalConfig.setData(null);

        IndexActivity index = PostsApi.startApp().get();
        index.findViewById(R.id.ll_server).performClick();
        index.getSupportFragmentManager().findFragmentByTag(FragmentMap.class.toString()).getView()
                .findViewById(R.id.changeTextTv).performClick();
        View wall = index.getSupportFragmentManager().findFragmentByTag(FragmentThree.class.toString()).getView();
        RecyclerView list = wall.findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("first page", 20, list.getAdapter().getItemCount());
        list.scrollBy(0, 100000);
        LessonServerRule.awaitReplies();
        assertEquals("more at the end", 22, list.getAdapter().getItemCount());

        ((View) PostsApi.withText(wall, "老师").getParent()).performClick();
        LessonServerRule.awaitReplies();
        assertEquals(1, list.getAdapter().getItemCount());
        ((View) PostsApi.withText(wall, "学生").getParent()).performClick();
        LessonServerRule.awaitReplies();
        assertEquals(20, list.getAdapter().getItemCount());

        wall.findViewById(R.id.kemuChooseTv).performClick();
        PostsApi.choose(CommonChooseActivity.class, index, 1);
        LessonServerRule.awaitReplies();
        assertEquals("数学 only", 10, list.getAdapter().getItemCount());

        MyTieActivity mine = Robolectric.buildActivity(MyTieActivity.class).setup().get();
        LessonServerRule.awaitReplies();
        RecyclerView myList = mine.findViewById(R.id.recyclerView);
        assertEquals(1, myList.getAdapter().getItemCount());
        ((View) PostsApi.withText(mine.findViewById(R.id.fragment), "我参与的贴").getParent()).performClick();
        LessonServerRule.awaitReplies();
        assertEquals(1, myList.getAdapter().getItemCount());
    }
}
