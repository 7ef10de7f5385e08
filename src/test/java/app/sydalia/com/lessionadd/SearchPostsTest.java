/*
 * Seeds posts straight through the server API, starts the app at the device location, and searches
 * through SbSearchActivity, reached from the right button of either the list tab or the map tab.
 * delBtn runs the search and starts SearchResultActivity, built from that intent. The first test
 * counts the list results, then repeats the search from the map and taps the map result. The
 * second checks that the map result screen keeps one map and a hidden header after recreation.
 */
package app.sydalia.com.lessionadd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.amap.api.maps2d.MapView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.sydalia.com.lessionadd.bean.TieInfo;
import app.sydalia.com.lessionadd.frg.FragmentMap;
import app.sydalia.com.lessionadd.frg.FragmentThree;

/** Search posts by identity, price band, subject and keyword; the results as a list or on the map. */
@RunWith(RobolectricTestRunner.class)
public class SearchPostsTest {

    @Rule
    public LessonServerRule server = new LessonServerRule();

    @Test
    public void studentRequestsInThePriceBandListAndTeachersShowOnTheMap() throws Exception {
        // Signs in a student account (type 2) and a teacher account (type 1) that own the posts
        // seeded below.
        String student = PostsApi.signIn(server.server(), "13900000041", "2");
        String teacher = PostsApi.signIn(server.server(), "13900000042", "1");
        // The three requests differ from the search below in fee or course: only this one, at 8000
        // with course id 2 and text containing 老师, passes price item 0 (0–100 yuan, stored ×100 as
        // 0–10000), subject item 1 and keyword 老师. The 15000 one is 150 yuan and also lacks the
        // keyword, and the third has course id 1, hence the count of 1.
        PostsApi.call("npost/student/create", student, "lat", "30.6586", "lon", "104.0648", "content", "找数学老师", "courses", "[2]", "class_fee", "8000");
        PostsApi.call("npost/student/create", student, "lat", "30.6586", "lon", "104.0648", "content", "找数学名师", "courses", "[2]", "class_fee", "15000");
        PostsApi.call("npost/student/create", student, "lat", "30.6586", "lon", "104.0648", "content", "找语文老师", "courses", "[1]", "class_fee", "8000");
        // A teacher listing at the same place, which the map search below finds.
        PostsApi.call("npost/teacher/create", teacher, "lat", "30.6586", "lon", "104.0648", "intro", "数学老师", "courses", "[2]");
        PostsApi.logInApp("", "");
        PostsApi.setDeviceLocation(30.6586, 104.0648);
        IndexActivity index = PostsApi.startApp().get();

        index.changeToList();
        // The list tab's search button; the price, subject and keyword fields are filled on the
        // lines after the build.
        index.getSupportFragmentManager().findFragmentByTag(FragmentThree.class.toString()).getView().findViewById(R.id.rightBtn).performClick();
        SbSearchActivity search = Robolectric.buildActivity(SbSearchActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
        ((GridView) search.findViewById(R.id.gridView_jiage)).performItemClick(null, 0, 0);
        ((GridView) search.findViewById(R.id.gridView_kemu)).performItemClick(null, 1, 0);
        ((EditText) search.findViewById(R.id.queryEt)).setText("老师");
        // delBtn runs the search; awaitReplies lets its reply arrive before the results screen is
        // built.
        search.findViewById(R.id.delBtn).performClick();
        LessonServerRule.awaitReplies();
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        // Runs main-thread work posted while loading, so the adapter holds the results before they
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = results.findViewById(R.id.recyclerView);
        assertEquals("0–100 yuan, 数学, 老师: one request", 1, list.getAdapter().getItemCount());

        // The same search from the map tab, this time with identity item 1 and subject item 1.
        index.changeToMap();
        index.getSupportFragmentManager().findFragmentByTag(FragmentMap.class.toString()).getView().findViewById(R.id.rightBtn).performClick();
        search = Robolectric.buildActivity(SbSearchActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
        ((GridView) search.findViewById(R.id.gridView_shenfen)).performItemClick(null, 1, 0);
        ((GridView) search.findViewById(R.id.gridView_kemu)).performItemClick(null, 1, 0);
        search.findViewById(R.id.delBtn).performClick();
        LessonServerRule.awaitReplies();
        results = Robolectric.buildActivity(SearchResultActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        // The second wait covers the results screen's own loading after setup.
        LessonServerRule.awaitReplies();
        // The listing sits at the device location, so a tap in the middle of the map opens it; the
        // started intent carries its TieInfo, whose content is the teacher's intro.
        PostsApi.tapMiddle(results.findViewById(R.id.map));
        assertEquals("数学老师", ((TieInfo) shadowOf(results).getNextStartedActivity().getSerializableExtra("TieInfo")).content);
    }

    @Test
    public void mapResultsTurnedAroundShowOneMapStillWithoutItsHeader() throws Exception {
        String teacher = PostsApi.signIn(server.server(), "13900000043", "1");
        PostsApi.call("npost/teacher/create", teacher, "lat", "30.6586", "lon", "104.0648", "intro", "数学老师", "courses", "[2]");
        PostsApi.logInApp("", "");
        PostsApi.setDeviceLocation(30.6586, 104.0648);
        IndexActivity index = PostsApi.startApp().get();
        index.getSupportFragmentManager().findFragmentByTag(FragmentMap.class.toString()).getView().findViewById(R.id.rightBtn).performClick();
        SbSearchActivity search = Robolectric.buildActivity(SbSearchActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
        ((GridView) search.findViewById(R.id.gridView_shenfen)).performItemClick(null, 1, 0);
        search.findViewById(R.id.delBtn).performClick();
        LessonServerRule.awaitReplies();
        ActivityController<SearchResultActivity> shown = Robolectric.buildActivity(SearchResultActivity.class, shadowOf(search).getNextStartedActivity()).setup();
        LessonServerRule.awaitReplies();

        // recreate destroys and rebuilds the activity as a configuration change does; afterwards
        // the fragment container must still hold exactly one child and the header must stay GONE.
        shown.recreate();
        LessonServerRule.awaitReplies();
        assertEquals(1, ((ViewGroup) shown.get().findViewById(R.id.fragment)).getChildCount());
        assertEquals(View.GONE, shown.get().findViewById(R.id.titleHeadLy).getVisibility());
    }
}
