/*
 * Checks the map tab as a logged-out user sees it. A student post and a teacher post are made
 * through the server API, and the device fix is placed on the student post. Tapping the map's
 * centre must then open the card of the post found there. Moving the camera and coming back to the
 * app after another user posted must each fetch the visible posts again.
 */
package app.sydalia.com.lessionadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.sydalia.com.lessionadd.bean.TieInfo;
import app.sydalia.com.lessionadd.frg.FragmentMap;

/** Nearby posts on the map, the default tab when logged out. */
@RunWith(RobolectricTestRunner.class)
public class NearbyPostsMapTest {

    @Rule
    public LessonServerRule server = new LessonServerRule();

    @Test
    public void theFixAndEachCameraMoveFetchTheVisiblePostsAsMarkersThatOpenTheirCards() throws Exception {
        String student = PostsApi.signIn(server.server(), "13900000001", "2");
        String teacher = PostsApi.signIn(server.server(), "13900000002", "1");
        PostsApi.call("npost/student/create", student, "lat", "30.6586", "lon", "104.0648", "content", "找数学老师");
        PostsApi.call("npost/teacher/create", teacher, "lat", "30.70", "lon", "104.10", "intro", "教英语", "phone", "13900000002");
        // An empty token and utype leave the app logged out, which makes the map the default tab.
        PostsApi.logInApp("", "");
        // The fix is exactly on the student post, so once the first fetch lands its marker sits at
        // the map's centre.
        PostsApi.setDeviceLocation(30.6586, 104.0648);

        ActivityController<IndexActivity> app = PostsApi.startApp();
        IndexActivity index = app.get();
        MapView map = index.findViewById(R.id.map);
        // Sends a down and an up at the view's centre, which hits the marker placed there.
        PostsApi.tapMiddle(map);
        Intent card = shadowOf(index).getNextStartedActivity();
        assertEquals(StuMapPopActivity.class.getName(), card.getComponent().getClassName());
        // The student card reads its posts from the static tieInfoArrayList, while the teacher
        // card below gets its post as the TieInfo extra.
        assertEquals("找数学老师", StuMapPopActivity.tieInfoArrayList.get(0).content);

        // Centring on the teacher post must start a new fetch of the visible area. awaitReplies
        // lets that fetch land before the tap.
        map.getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.70, 104.10)));
        LessonServerRule.awaitReplies();
        PostsApi.tapMiddle(map);
        card = shadowOf(index).getNextStartedActivity();
        assertEquals(TeacherTieActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("教英语", ((TieInfo) card.getSerializableExtra("TieInfo")).content);
        TeacherTieActivity teacherCard = Robolectric.buildActivity(TeacherTieActivity.class, card).setup().get();
        teacherCard.findViewById(R.id.makePhoneBtn).performClick();
        assertEquals("tel:13900000002", shadowOf(teacherCard).getNextStartedActivity().getDataString());

        // The app is stopped while a third user posts at the teacher's spot. Restarting it must
        // fetch again, and the newer student post then takes the centre tap.
        app.pause().stop();
        String other = PostsApi.signIn(server.server(), "13900000003", "2");
        PostsApi.call("npost/student/create", other, "lat", "30.70", "lon", "104.10", "content", "找英语老师");
        app.restart().resume();
        LessonServerRule.awaitReplies();
        PostsApi.tapMiddle(map);
        card = shadowOf(index).getNextStartedActivity();
        assertEquals(StuMapPopActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("a post made while the app was away shows on return", "找英语老师", StuMapPopActivity.tieInfoArrayList.get(0).content);

        // The map fragment is found by the tag its class's toString() gives. Its changeTextTv
        // switches the tab to the wall.
        index.getSupportFragmentManager().findFragmentByTag(FragmentMap.class.toString()).getView()
                .findViewById(R.id.changeTextTv).performClick();
        // Runs the switch's pending main-thread work, so the wall's area chooser is shown before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the switch shows the wall", index.findViewById(R.id.areaChooseTv).isShown());
    }
}
