/*
 * Places lessons on the server for this week and the next, then changes them through each lesson's
 * popup menu. After every menu action the test checks the timetable for this week, or after the
 * arrow for the next week. The steps must run in this order, because each check depends on every
 * change made before it.
 */
package app.sydalia.com.lessionadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

/** Mark a lesson attended, change its student for one day, delete it for one day and for every week. */
@RunWith(RobolectricTestRunner.class)
public class ChangeLessonTest {

    /**
     * A fresh server for each test, reached through the api helper.
     */
    @Rule
    public LessonServerRule server = new LessonServerRule();

    /** Taps a view that opens a lesson's menu and picks an item. */
    static void menu(View opener, int item) {
        opener.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu item is clicked through its listener, so the popup itself is never shown.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        TimetableTest.idle(1000);
    }

    @Test
    public void eachMenuActionShowsInTheTimetable() throws Exception {
        IndexActivity index = LessonsLogin.login(server, "13800138006", false);
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // An interval of 8 makes the lesson repeat, as the next week's 张三 shows below; an interval
        // of 0 gives a single lesson.
        ContactsJobsTest.api(server, "schedule/add", "date", TimetableTest.day(today), "day_start_time", "08:00", "day_end_time", "10:00",
                "new_contact_name", "张三", "sche_interval", "8");
        ContactsJobsTest.api(server, "schedule/add", "date", TimetableTest.day(today), "day_start_time", "14:00", "day_end_time", "15:00",
                "new_contact_name", "李四", "sche_interval", "0");
        ContactsJobsTest.api(server, "schedule/add", "date", TimetableTest.day(today + 7), "day_start_time", "14:00", "day_end_time", "15:00",
                "new_contact_name", "赵六", "sche_interval", "0");
        ContactsJobsTest.api(server, "contacts/add", "contact_name", "王五");
        // The lessons were added behind the activity's back, so the timetable is reloaded before
        // it is read.
        TimetableTest.reload(index);
        TimetableTest.idle(1500);

        // Rows run in start order, so row 1 is the 14:00 lesson of 李四; it is already past, so
        // marking it attended works.
        menu(TimetableTest.rows(index).get(1).findViewById(R.id.isShangkeTv), R.id.menu3);
        assertEquals("已上课", TimetableTest.text(TimetableTest.rows(index).get(1), R.id.isShangkeTv));
        View row = TimetableTest.rows(index).get(0).findViewById(R.id.allRy);
        shadowOf(index).clearNextStartedActivities();
        // Down and up 1000 ms apart make a long press, which must open the menu without starting
        // any screen.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        TimetableTest.idle(1000);
        row.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        TimetableTest.idle(100);
        assertNull("a long press opens the menu only", shadowOf(index).getNextStartedActivity());

        menu(TimetableTest.cell(index, "李四"), R.id.action_change);
        ShadowActivity.IntentForResult pick = shadowOf(index).getNextStartedActivityForResult();
        ChooesMyContactActivity contacts = LessonsLogin.start(ChooesMyContactActivity.class, pick.intent);
        LessonServerRule.awaitReplies();
        RecyclerView list = (RecyclerView) contacts.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        // Child 1 of the laid-out list is the 王五 row, as checked on the next line.
        list.getChildAt(1).findViewById(R.id.allLy).performClick();
        assertEquals("王五", TimetableTest.text(list.getChildAt(1), R.id.nameTv));
        shadowOf(index).receiveResult(pick.intent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        // The single-lesson choice changes the student only on this date.
        ShadowDialog.getLatestDialog().findViewById(R.id.danciRb).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TimetableTest.idle(1000);
        assertEquals(Arrays.asList("张三", "王五"), TimetableTest.dayList(index));

        // Deleting once removes only this week's repeat, so 张三 is still there in the next week.
        menu(TimetableTest.cell(index, "张三"), R.id.action_delone);
        assertEquals(Arrays.asList("王五"), TimetableTest.week(index));
        index.findViewById(R.id.arrowRight).performClick();
        TimetableTest.idle(1000);
        assertEquals(Arrays.asList("张三", "赵六"), TimetableTest.week(index));
        // Next week's row 1 is the 14:00 lesson of 赵六, which is still in the future, so it is
        // refused with a toast and stays unattended.
        menu(TimetableTest.rows(index).get(1).findViewById(R.id.isShangkeTv), R.id.menu3);
        assertEquals("亲，已上课的时间超过当前时间了", ShadowToast.getTextOfLatestToast());
        assertEquals("未上课", TimetableTest.text(TimetableTest.rows(index).get(1), R.id.isShangkeTv));
        // Deleting for every week removes all the later repeats too, which leaves the week after
        // empty.
        menu(TimetableTest.cell(index, "张三"), R.id.action_delweek);
        assertEquals(Arrays.asList("赵六"), TimetableTest.week(index));
        index.findViewById(R.id.arrowRight).performClick();
        TimetableTest.idle(1000);
        assertEquals(Arrays.asList(), TimetableTest.week(index));
    }
}
