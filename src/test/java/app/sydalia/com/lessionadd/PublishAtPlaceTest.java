/*
 * Drives the lesson app under Robolectric against the test server held by LessonServerRule. In
 * each test a signed-in user opens a publish form from the map tab, and the map place picker,
 * started for result from that form, sends the post. The test then reads the user's newest post
 * back through PostsApi.call on user/npost/mypost and checks what the server stored. Each screen
 * is built from the intent the previous one started. LessonServerRule.awaitReplies follows every
 * step that talks to the server, so its replies have landed before anything is read.
 */
package app.sydalia.com.lessionadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.sydalia.com.lessionadd.frg.FragmentMap;

/** A student request or a teacher listing, published at the place chosen on the map. */
@RunWith(RobolectricTestRunner.class)
public class PublishAtPlaceTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own rule; signIn takes its
     * server, so each test's accounts and posts live there.
     */
    @Rule
    public LessonServerRule server = new LessonServerRule();

    @Test
    public void aStudentRequestIsPublishedWhereTheMapWasMovedAndTheFormCloses() throws Exception {
        // Type 2 is a student account; logInApp hands the returned token to the app so it starts
        // logged in, and the device location is set before startApp so the map opens there.
        String student = PostsApi.signIn(server.server(), "13900000031", "2");
        PostsApi.logInApp(student, "2");
        PostsApi.setDeviceLocation(30.6586, 104.0648);
        IndexActivity index = PostsApi.startApp().get();
        // The map tab's fragment is found by the tag made from its class's toString; its stuIb
        // button starts the request form, built next from the intent the index activity started.
        index.getSupportFragmentManager().findFragmentByTag(FragmentMap.class.toString()).getView()
                .findViewById(R.id.stuIb).performClick();
        SendStuActivity form = Robolectric.buildActivity(SendStuActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.kemuLy).performClick();
        // Chooser items 1 and 2 come back on the post as 数学 and 英语; the grade is then picked by
        // its label.
        PostsApi.choose(CommonChooseActivity.class, form, 1, 2);
        form.findViewById(R.id.nianjiLy).performClick();
        PostsApi.pickGrades(form, "五年级");
        form.findViewById(R.id.kechenLy).performClick();
        // The third duration item is expected to be stored as class_duration 5400.
        PostsApi.choose(KeLongActivity.class, form, 3);
        ((EditText) form.findViewById(R.id.jiaqianTv)).setText("150");
        // The fee typed just above is 150 and is stored as 15000, that is 150 × 100; ticking
        // womanCb is expected to give teacher_sex 2.
        form.findViewById(R.id.womanCb).performClick();
        ((EditText) form.findViewById(R.id.tv_content)).setText("五年级数学英语");
        // Publishing does not send yet: the form starts the place picker for result, and the post
        // is sent from there.
        form.findViewById(R.id.fabuBtn).performClick();

        // Kept so the picker's result can be handed back to the form at the end.
        ShadowActivity.IntentForResult place = shadowOf(form).getNextStartedActivityForResult();
        ChooesLocActivity map = Robolectric.buildActivity(ChooesLocActivity.class, place.intent).setup().get();
        // The picker's startup replies must land before the camera moves to 30.66, 104.07, away
        // from the device at 30.6586, 104.0648, so the stored place shows the camera's centre was
        // used rather than the device's.
        LessonServerRule.awaitReplies();
        ((MapView) map.findViewById(R.id.map)).getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(30.66, 104.07)));
        LessonServerRule.awaitReplies();
        // The first tap on action_right publishes; once its reply is in, the centre crosshair is
        // hidden.
        shadowOf(map).clickMenuItem(R.id.action_right);
        LessonServerRule.awaitReplies();
        assertEquals("the new post's marker is drawn", View.INVISIBLE, map.findViewById(R.id.centerLine).getVisibility());
        // Item 0 of the list is taken as the post just made, since this account has published only
        // this one.
        JsonObject post = PostsApi.call("user/npost/mypost", student).getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("30.66", post.getAsJsonObject("location").get("lat").getAsString());
        assertEquals("104.07", post.getAsJsonObject("location").get("lon").getAsString());
        assertTrue(post.get("address").getAsString().endsWith("附近"));
        assertEquals("[数学, 英语]", PostsApi.names(post, "courses", "course_name"));
        assertEquals("[五年级]", PostsApi.names(post, "grades", "grade_name"));
        assertEquals("15000", post.get("class_fee").getAsString());
        assertEquals("5400", post.get("class_duration").getAsString());
        assertEquals("2", post.get("teacher_sex").getAsString());

        // A second tap on the same menu item closes the picker instead of publishing again.
        shadowOf(map).clickMenuItem(R.id.action_right);
        assertTrue(map.isFinishing());
        // The two activities were built separately, so the picker's result code and intent are
        // passed to the form by hand; the form then finishes too.
        shadowOf(form).receiveResult(place.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertTrue(form.isFinishing());
    }

    @Test
    public void aTeacherListingGoesOutFromTheProfileInPublishModeAtTheDevicePlace() throws Exception {
        // Type 1 is a teacher; the profile is set on the server before the app starts: intro text,
        // course id 3, grade id 7.
        String teacher = PostsApi.signIn(server.server(), "13900000032", "1");
        PostsApi.call("user/teacher/updateInfo", teacher, "intro", "十年英语教学", "courses", "[3]", "grades", "[7]");
        PostsApi.logInApp(teacher, "1");
        PostsApi.setDeviceLocation(30.6586, 104.0648);
        IndexActivity index = PostsApi.startApp().get();
        index.findViewById(R.id.ll_server).performClick();
        index.getSupportFragmentManager().findFragmentByTag(FragmentMap.class.toString()).getView()
                .findViewById(R.id.teacherIb).performClick();
        // MyBriefActivity loads the profile; awaitReplies lets it finish before the button is
        // found by its text 下一步 and clicked.
        MyBriefActivity brief = Robolectric.buildActivity(MyBriefActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
        LessonServerRule.awaitReplies();
        PostsApi.withText(brief.findViewById(android.R.id.content), "下一步").performClick();
        ChooesLocActivity map = Robolectric.buildActivity(ChooesLocActivity.class,
                shadowOf(brief).getNextStartedActivityForResult().intent).setup().get();
        // The camera is not moved here, so action_right publishes at the device location, as the
        // lat check below shows.
        LessonServerRule.awaitReplies();
        shadowOf(map).clickMenuItem(R.id.action_right);
        LessonServerRule.awaitReplies();
        JsonObject post = PostsApi.call("user/npost/mypost", teacher).getAsJsonArray("list").get(0).getAsJsonObject();
        // A teacher listing is stored with ptype 1; its content is the profile intro, and course
        // id 3 comes back as 英语.
        assertEquals("1", post.get("ptype").getAsString());
        assertEquals("十年英语教学", post.get("content").getAsString());
        assertEquals("[英语]", PostsApi.names(post, "courses", "course_name"));
        assertEquals("30.6586", post.getAsJsonObject("location").get("lat").getAsString());
        assertEquals("the teacher's own number", "13900000032", post.get("phone").getAsString());
    }
}
