/*
 * Drives the add-lesson form the way a teacher would, against the test server held by the rule.
 * addAt opens the form from a timetable cell, type and the form's buttons fill it in, and done
 * saves and waits for the server's replies. Each test then checks both the timetable rows and what
 * the server stored. The weekday index used throughout is computed from Calendar so that the
 * lesson always lands on today's column.
 */
package app.sydalia.com.lessionadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;

import app.sydalia.com.lessionadd.bean.ImagesBean;
import app.sydalia.com.lessionadd.main.FromView;
import kankan.wheel.widget.WheelView;

/** Add a weekly lesson from an empty cell of the timetable, with a known contact and a photo. */
@RunWith(RobolectricTestRunner.class)
public class AddLessonTest {

    /**
     * A fresh server for each test; the api, price and awaitReplies helpers all talk to it.
     */
    @Rule
    public LessonServerRule server = new LessonServerRule();

    /** Taps the empty cell of a weekday (0 Monday) and row (0 for 06:00), then its "+". */
    static AddLessionActivity addAt(IndexActivity index, int weekday, int row) {
        // The touch goes in screen coordinates: x is the middle of column weekday + 1 and y is the
        // middle of the row, below the pager's top. For example, weekday 2 and row 2 give x = 3.5
        // × cellW and y = top + 2.5 × cellH.
        ViewPager weeks = (ViewPager) index.findViewById(R.id.layoutRy);
        int[] at = new int[2];
        weeks.getLocationOnScreen(at);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                FromView.cellW * (weekday + 1.5f), at[1] + FromView.cellH * (row + 0.5f), 0);
        // The pager's touch listener is called directly rather than through the view's own
        // dispatch.
        shadowOf(weeks).getOnTouchListener().onTouch(weeks, down);
        // The page on show is found by its tag "myview" plus the current item; the tap's "+" is
        // taken to be the last child added to that page's grid.
        ViewGroup grid = (ViewGroup) weeks.findViewWithTag("myview" + weeks.getCurrentItem()).findViewById(R.id.layoutRy);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        // The intent the "+" started is built into the form so that the test can drive it.
        return LessonsLogin.start(AddLessionActivity.class, shadowOf(index).getNextStartedActivity());
    }

    /**
     * Saving needs both the menu action and a confirming dialog; the form is only acted on after
     * the server's replies are in.
     */
    static void done(BaseTitleActivity form) {
        shadowOf(form).clickMenuItem(R.id.action_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        LessonServerRule.awaitReplies();
    }

    static void type(BaseTitleActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** The hourly price, in fen, the stand-in keeps for the first lesson of a day (yyyy-MM-dd). */
    static String price(LessonServerRule server, String day) throws Exception {
        // A one-day range, so the first entry of that day's array is the lesson just saved.
        return ContactsJobsTest.api(server, "schedule/week", "start_date", day, "end_date", day).getAsJsonObject("data")
                .getAsJsonObject("days").getAsJsonArray(day).get(0).getAsJsonObject().get("price_per_hour").getAsString();
    }

    @Test
    public void aWeeklyLessonWithAPhotoShowsInThisWeekAndTheNext() throws Exception {
        IndexActivity index = LessonsLogin.login(server, "13800138004", false);
        ContactsJobsTest.api(server, "contacts/add", "contact_name", "张三", "contact_phone", "13900000001",
                "contact_address", "人民路1号", "price_per_hour", "10000");
        // Leaves time for the timetable's first load to finish before the cell is tapped.
        TimetableTest.idle(1500);
        // Calendar counts Sunday as 1 through Saturday as 7; adding 5 and taking the result mod 7
        // maps Monday (2) to 0 and Sunday (1) to 6.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        AddLessionActivity add = addAt(index, today, 2);

        // Saving the empty form first must stop at the missing name.
        done(add);
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        type(add, R.id.nameEt, "张三");
        // Filling the name and tapping this fills the other fields from the contact of that name,
        // as the phone check shows.
        add.findViewById(R.id.xiangqinTv).performClick();
        LessonServerRule.awaitReplies();
        assertEquals("13900000001", ((EditText) add.findViewById(R.id.phoneEt)).getText().toString());
        add.findViewById(R.id.meizhouRb).performClick();
        add.findViewById(R.id.shangkeTv).performClick();
        // The dialog's choice marks the lesson as already attended, the "已上课" checked at the end.
        ShadowDialog.getLatestDialog().findViewById(R.id.hasSahngekeTv).performClick();
        type(add, R.id.contentEt, "带练习册");
        add.findViewById(R.id.timeTv).performClick();
        TimetableTest.idle(400);
        // The time wheels open in a popup window, not a dialog; the two wheel positions set here
        // give the 08:30-10:00 checked below.
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) wheels.findViewById(R.id.wheel2)).setCurrentItem(6);
        ((WheelView) wheels.findViewById(R.id.wheel3)).setCurrentItem(4);
        wheels.findViewById(R.id.doneBtn).performClick();
        GridView photos = (GridView) add.findViewById(R.id.wuye_capture_gv);
        // The grid's last cell is the add cell, which opens the photo source dialog.
        photos.performItemClick(null, photos.getCount() - 1, 0);
        Device.takePhoto(add, ShadowDialog.getLatestDialog().findViewById(R.id.pic_btn_pz), Color.RED);

        done(add);
        TimetableTest.idle(1000);
        assertTrue(add.isFinishing());
        // No price was typed, so the hourly price stored comes from the contact's own
        // price_per_hour.
        assertEquals("10000", price(server, TimetableTest.day(today)));
        assertEquals(Arrays.asList("张三"), TimetableTest.week(index));
        View row = TimetableTest.rows(index).get(0);
        assertEquals("张三 08:30-10:00 已上课 带练习册 人民路1号", TimetableTest.text(row, R.id.nameTv) + " " + TimetableTest.text(row, R.id.timeVauleTv)
                + " " + TimetableTest.text(row, R.id.isShangkeTv) + " " + TimetableTest.text(row, R.id.noteValueTv) + " " + TimetableTest.text(row, R.id.adressVauleTv));
        // One photo plus the add cell that the grid keeps at its end.
        assertEquals("the photo and the add cell", 2, ((GridView) row.findViewById(R.id.justShowGridView)).getAdapter().getCount());
        // The weekly choice must put the lesson into the next week as well.
        index.findViewById(R.id.arrowRight).performClick();
        TimetableTest.idle(1000);
        assertEquals(Arrays.asList("张三"), TimetableTest.week(index));
    }

    /** Taps the form's contact button and picks the first contact of the list. */
    static void pickContact(AddLessionActivity add) {
        add.findViewById(R.id.addPersonIb).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(add).getNextStartedActivityForResult();
        QueryContactActivity query = LessonsLogin.start(QueryContactActivity.class, asked.intent);
        ContactsJobsTest.idle();
        shadowOf((ListView) query.findViewById(R.id.listInfo)).performItemClick(0);
        shadowOf(add).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(query).getResultIntent());
    }

    /** A picked contact's lesson length (in seconds) moves the end; an end past midnight stops at 24:00. */
    @Test
    public void aPickedContactsLessonLengthSetsTheEndAtMostMidnight() throws Exception {
        ContactsJobsTest.signInTeacher(server);
        ContactsJobsTest.api(server, "contacts/add", "contact_name", "张三", "contact_phone", "13900000001", "class_duration", "5400");
        IndexActivity index = ContactsJobsTest.start();
        // The loop drains every screen started so far, so that the next one read is the one the
        // form starts.
        while (shadowOf(index).getNextStartedActivity() != null) {
            // the phone book import a teacher's first start opens
        }
        TimetableTest.idle(1500);
        // Row 2 is the cell whose start reads 08:00 in the check below.
        AddLessionActivity add = addAt(index, (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7, 2);
        TextView time = (TextView) add.findViewById(R.id.timeTv);

        pickContact(add);
        // A lesson of 5400 seconds is 90 minutes, so an 08:00 start ends at 09:30.
        assertTrue(time.getText().toString(), time.getText().toString().endsWith("08:00-09:30"));
        time.performClick();
        TimetableTest.idle(400);
        // The wheels are set so that the start reads 22:30; picking the contact again recomputes
        // the end from that start, 22:30 plus 90 minutes, shown as 24:00.
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) wheels.findViewById(R.id.wheel1)).setCurrentItem(16);
        ((WheelView) wheels.findViewById(R.id.wheel2)).setCurrentItem(6);
        ((WheelView) wheels.findViewById(R.id.wheel3)).setCurrentItem(17);
        ((WheelView) wheels.findViewById(R.id.wheel4)).setCurrentItem(6);
        wheels.findViewById(R.id.doneBtn).performClick();
        pickContact(add);
        assertTrue(time.getText().toString(), time.getText().toString().endsWith("22:30-24:00"));
    }

    @Test
    public void aPhotoDeletedBeforeSavingIsNotSent() throws Exception {
        IndexActivity index = LessonsLogin.login(server, "13800138009", false);
        TimetableTest.idle(1500);
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        AddLessionActivity add = addAt(index, today, 2);
        type(add, R.id.nameEt, "张三");
        type(add, R.id.jiageEt, "100");
        type(add, R.id.adressEt, "人民路1号");
        type(add, R.id.phoneEt, "13900000001");
        GridView photos = (GridView) add.findViewById(R.id.wuye_capture_gv);
        // Two photos go in: a red one from the camera, then a blue one from the gallery.
        photos.performItemClick(null, photos.getCount() - 1, 0);
        Device.takePhoto(add, ShadowDialog.getLatestDialog().findViewById(R.id.pic_btn_pz), Color.RED);
        photos.performItemClick(null, photos.getCount() - 1, 0);
        Device.pickPicture(add, ShadowDialog.getLatestDialog().findViewById(R.id.pic_btn_xc), Color.BLUE);
        // Measuring and laying out gives the grid real children, which the delete button below
        // needs.
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 1000);
        // Child 0 is the first photo added, the red one from the camera.
        photos.getChildAt(0).findViewById(R.id.delBtn).performClick();

        done(add);
        TimetableTest.idle(1000);
        GridView shown = (GridView) TimetableTest.rows(index).get(0).findViewById(R.id.justShowGridView);
        assertEquals("the photo left and the add cell", 2, shown.getAdapter().getCount());
        // The saved lesson's photo is fetched back from its URL, so the pixel check reads the file
        // that was uploaded.
        try (InputStream photo = new URL(((ImagesBean) shown.getAdapter().getItem(0)).url).openStream()) {
            int pixel = BitmapFactory.decodeStream(photo).getPixel(20, 15);
            assertTrue("the picture from the gallery, blue", Color.blue(pixel) > 240 && Color.red(pixel) < 16);
        }
    }
}
