/*
 * Drives the lesson edit form and the week grid against the test server held by the rule, using
 * the helpers of TimetableTest, AddLessonTest and LessonsLogin. Each test signs in, creates
 * lessons through the schedule/add API, reloads the day list and waits, and only then taps rows,
 * popup wheels and grid cells. The first test checks that a failed save keeps the form open, that
 * an edit keeps the price, and that a drop moves a lesson to another day while a drop on the
 * grid's first column leaves it in place. The second checks that a photo added before a failed
 * save is stored once.
 */
package app.sydalia.com.lessionadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.brarotro.common.util.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import app.sydalia.com.lessionadd.main.FromView;
import kankan.wheel.widget.WheelView;

/** Edit a lesson from its day row; move a lesson in the week grid by drag and drop. */
@RunWith(RobolectricTestRunner.class)
public class EditLessonTest {

    /**
     * A fresh server per test, so lessons made by one test never show up in another.
     */
    @Rule
    public LessonServerRule server = new LessonServerRule();

    /**
     * Joins a day-list row's name, time and place with single spaces, so one string compare checks
     * all three, as in "张三 09:00-11:00 解放路2号".
     */
    static String row(View row) {
        return TimetableTest.text(row, R.id.nameTv) + " " + TimetableTest.text(row, R.id.timeVauleTv) + " "
                + TimetableTest.text(row, R.id.adressVauleTv);
    }

    @Test
    public void theFormChangesTheTimeAndPlaceADragMovesTheLessonToAnotherDay() throws Exception {
        IndexActivity index = LessonsLogin.login(server, "13800138005", false);
        // Calendar counts Sunday as 1 and Monday as 2, so adding 5 and taking the rest mod 7 gives
        // Monday 0 through Sunday 6; on a Sunday today is (1+5)%7 = 6 and next wraps to (6+1)%7 =
        // 0.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7, next = (today + 1) % 7;
        ContactsJobsTest.api(server, "schedule/add", "date", TimetableTest.day(today), "day_start_time", "08:00", "day_end_time", "10:00",
                "new_contact_name", "张三", "sche_interval", "8", "contact_address", "人民路1号", "contact_phone", "13900000001",
                "price_per_hour", "10000");
        ContactsJobsTest.api(server, "schedule/add", "date", TimetableTest.day(today), "day_start_time", "14:00", "day_end_time", "15:00",
                "new_contact_name", "李四", "sche_interval", "0");
        // The lessons were added through the API after login, so the list has to be reloaded and
        // given time before its rows are read.
        TimetableTest.reload(index);
        TimetableTest.idle(1500);

        // Row 0 is the 08:00 lesson, the one the later asserts expect to change.
        TimetableTest.rows(index).get(0).findViewById(R.id.allRy).performClick();
        LessionDetailActivity form = LessonsLogin.start(LessionDetailActivity.class, shadowOf(index).getNextStartedActivity());
        TimetableTest.idle(400);
        // An empty place must be refused with a toast while the form stays open; the same form is
        // then filled in and saved.
        AddLessonTest.type(form, R.id.adressEt, "");
        AddLessonTest.done(form);
        assertEquals("请输入地点", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        AddLessonTest.type(form, R.id.adressEt, "解放路2号");
        form.findViewById(R.id.timeTv).performClick();
        TimetableTest.idle(400);
        // The time picker is the latest popup window; the wheel positions chosen here make the
        // lesson 09:00-11:00, as the row assert below shows.
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) wheels.findViewById(R.id.wheel1)).setCurrentItem(3);
        ((WheelView) wheels.findViewById(R.id.wheel3)).setCurrentItem(5);
        wheels.findViewById(R.id.doneBtn).performClick();
        AddLessonTest.done(form);
        TimetableTest.idle(1000);
        assertTrue(form.isFinishing());
        // Editing time and place must keep the price per hour that the API stored.
        assertEquals("10000", AddLessonTest.price(server, TimetableTest.day(today)));
        assertEquals("张三 09:00-11:00 解放路2号", row(TimetableTest.rows(index).get(0)));

        View cell = TimetableTest.cell(index, "张三");
        cell.performLongClick();
        ViewGroup grid = (ViewGroup) cell.getParent();
        // Half a cell past column next+1 is the middle of that day's column; with next = 2, x =
        // 3.5 cell widths. y is one pixel below ten cell heights.
        float x = FromView.cellW * (next + 1.5f), y = FromView.cellH * 10 + 1;
        // The grid only receives the drag's start and drop here, with no end event; the move is
        // checked through the day lists afterwards.
        grid.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_STARTED, x, y, 0, 0, 0, null, null, null, null, null, false));
        grid.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP, x, y, 0, 0, 0, null, null, null, null, null, false));
        TimetableTest.idle(1000);
        // Once the lesson has moved, today's list holds only the other lesson.
        assertEquals(Arrays.asList("李四"), TimetableTest.dayList(index));
        ViewPager dates = (ViewPager) index.findViewById(R.id.loopViewPager_week);
        // The date strip page in view is found by its "week" tag plus the pager's current item;
        // tapping that page's cell for next shows that day's list.
        dates.findViewWithTag("week" + dates.getCurrentItem()).findViewById(Utils.getIdID(index, "dateCell" + next)).performClick();
        TimetableTest.idle(1000);
        // The dropped lesson keeps its place and two-hour length and now starts at 16:00.
        assertEquals("张三 16:00-18:00 解放路2号", row(TimetableTest.rows(index).get(0)));

        View moved = TimetableTest.cell(index, "张三");
        moved.performLongClick();
        grid = (ViewGroup) moved.getParent();
        // Half a cell width falls in the grid's first column, left of any day column.
        float axis = FromView.cellW * 0.5f;
        grid.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_STARTED, axis, y, 0, 0, 0, null, null, null, null, null, false));
        grid.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP, axis, y, 0, 0, 0, null, null, null, null, null, false));
        // This time the drag is ended as well, so the assert shows what the grid does with the
        // dragged cell once the drop there is over.
        grid.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DRAG_ENDED, axis, y, 0, 0, 0, null, null, null, null, null, true));
        TimetableTest.idle(400);
        assertEquals(View.VISIBLE, moved.getVisibility());
    }

    /**
     * The failed save in the middle must not lose the photo, and the successful save must not add
     * it twice.
     */
    @Test
    public void aPhotoAddedInTheFormIsSavedOnceAfterAMissingFieldIsFilledIn() throws Exception {
        IndexActivity index = LessonsLogin.login(server, "13800138015", false);
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        ContactsJobsTest.api(server, "schedule/add", "date", TimetableTest.day(today), "day_start_time", "08:00", "day_end_time", "10:00",
                "new_contact_name", "张三", "sche_interval", "0", "contact_address", "人民路1号", "contact_phone", "13900000001",
                "price_per_hour", "10000");
        TimetableTest.reload(index);
        TimetableTest.idle(1500);

        TimetableTest.rows(index).get(0).findViewById(R.id.allRy).performClick();
        LessionDetailActivity form = LessonsLogin.start(LessionDetailActivity.class, shadowOf(index).getNextStartedActivity());
        TimetableTest.idle(400);
        GridView photos = (GridView) form.findViewById(R.id.wuye_capture_gv);
        // The last grid cell is the add-photo cell; tapping it shows the picker dialog whose
        // camera button Device taps.
        photos.performItemClick(null, photos.getCount() - 1, 0);
        Device.takePhoto(form, ShadowDialog.getLatestDialog().findViewById(R.id.pic_btn_pz), Color.RED);
        AddLessonTest.type(form, R.id.adressEt, "");
        AddLessonTest.done(form);
        assertEquals("请输入地点", ShadowToast.getTextOfLatestToast());
        AddLessonTest.type(form, R.id.adressEt, "解放路2号");
        AddLessonTest.done(form);
        TimetableTest.idle(1000);
        assertTrue(form.isFinishing());
        // The row's grid holds the saved photo plus the trailing add cell, so 2 means the photo
        // was stored exactly once.
        assertEquals("the photo and the add cell", 2, ((GridView) TimetableTest.rows(index).get(0).findViewById(R.id.justShowGridView)).getAdapter().getCount());
    }
}
