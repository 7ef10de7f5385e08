/*
 * Sends the JPush notification-opened broadcast to the application as the push SDK would, then
 * follows the intent the app starts. The first test creates a lesson on the server and puts its id
 * in the extras. It then checks that IndexActivity shows a reminder dialog whose button opens
 * LessionDetailActivity on that lesson. The second test checks that a notification without custom
 * extras still launches IndexActivity and carries the message id through.
 */
package app.sydalia.com.lessionadd.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.sydalia.com.lessionadd.IndexActivity;
import app.sydalia.com.lessionadd.LessionDetailActivity;
import app.sydalia.com.lessionadd.LessonServerRule;
import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.view.CustomDialogTitle;

/** A lesson reminder's notification opens the app on that lesson. */
@RunWith(RobolectricTestRunner.class)
public class ReminderPushTest {

    @Rule
    public LessonServerRule server = new LessonServerRule();

    @Test
    public void theReminderDialogOpensTheLessonItNames() throws Exception {
        SignedIn user = new SignedIn(server.server(), "13800000023", "1");
        // schedule/add answers with the new lesson's sche_id, which the notification extras then
        // name.
        String id = SignedIn.post(server.server(), "schedule/add", "token=" + user.token + "&date=2026-03-02&day_start_time=15:00"
                + "&day_end_time=16:30&contact_name=%E7%8E%8B%E8%8A%B3&sche_interval=8&is_complete=0")
                .getAsJsonObject().get("sche_id").getAsString();
        Application app = RuntimeEnvironment.getApplication();
        // EXTRA_EXTRA carries JSON with unquoted keys and single-quoted values; its aps.alert text
        // must reappear as the dialog content.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MSG_ID, "2301")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{type:'1',sche_id:'" + id + "',date:'2026-03-09',aps:{alert:'王芳 15:00上课'}}"));
        // Idling runs the receiver; the intent it starts is taken from the application's queue and
        // used to build IndexActivity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent tap = shadowOf(app).getNextStartedActivity();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, tap).setup().get();
        LessonServerRule.awaitReplies();

        // The first shown CustomDialogTitle is taken; get() fails the test if no such dialog was
        // shown.
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CustomDialogTitle).findFirst().get();
        assertEquals("上课提醒", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("王芳 15:00上课", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // The cancel button is the one that opens the lesson; the detail screen is built from the
        // intent it starts.
        dialog.findViewById(R.id.cancel).performClick();
        LessonServerRule.awaitReplies();
        Intent next = shadowOf(index).getNextStartedActivity();
        LessionDetailActivity lesson = Robolectric.buildActivity(LessionDetailActivity.class, next).setup().get();
        assertEquals("王芳", ((TextView) lesson.findViewById(R.id.nameEt)).getText().toString());
        // The time line shows the weekday in parentheses, followed by the lesson's start and end
        // times.
        assertEquals("(周一)15:00-16:30", ((TextView) lesson.findViewById(R.id.timeTv)).getText().toString());
    }

    @Test
    public void aNotificationWithoutCustomFieldsStillOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // No EXTRA_EXTRA is sent, so the app must still start IndexActivity and pass the message
        // id on.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MSG_ID, "2302"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("2302", tap.getStringExtra(JPushInterface.EXTRA_MSG_ID));
    }
}
