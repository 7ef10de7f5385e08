/*
 * Tests income recording and the statistics screens against the rule's test server, using the
 * ContactsJobsTest helpers for sign-in, API calls, activity start and idling. The first test adds
 * an income from the add menu: a contact is chosen in a separately built query activity whose
 * result is handed back to the form, then pay type and time are set, and the stored fee is read
 * back through the income/fee API. The second builds a lesson and two incomes through the API,
 * then follows them through the per-student list, the period list, the year bar charts and a
 * student's month detail, deleting a fee and checking that every screen and the server total
 * follow. The last checks that the student screens close when their static student is gone.
 */
package app.sydalia.com.lessionadd;

import static app.sydalia.com.lessionadd.ContactsJobsTest.api;
import static app.sydalia.com.lessionadd.ContactsJobsTest.idle;
import static app.sydalia.com.lessionadd.ContactsJobsTest.next;
import static app.sydalia.com.lessionadd.ContactsJobsTest.signInTeacher;
import static app.sydalia.com.lessionadd.ContactsJobsTest.start;
import static app.sydalia.com.lessionadd.ContactsJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.TimePicker;

import app.sydalia.com.lessionadd.frg.FragmentMySelf;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;

/** Recording an income, and the statistics by period and by student. */
@RunWith(RobolectricTestRunner.class)
public class IncomeJobsTest {

    /**
     * A new server per test, so contacts and incomes never carry over between tests.
     */
    @Rule
    public LessonServerRule server = new LessonServerRule();

    /**
     * Returns the contact_id from the reply's data object, so later API calls can name the
     * contact.
     */
    static String addContact(LessonServerRule server, String name, String phone) throws Exception {
        return api(server, "contacts/add", "contact_name", name, "contact_phone", phone).getAsJsonObject("data").get("contact_id").getAsString();
    }

    @Test
    public void anIncomeFromTheAddMenuWithAPickedContactPayTypeAndTimeIsStored() throws Exception {
        signInTeacher(server);
        String zhang = addContact(server, "张三", "13900000001");
        addContact(server, "李四", "13900000002");
        IndexActivity index = start();
        // The add button shows a popup menu; its income item is fired through the listener, since
        // a popup is not clicked like a view.
        index.onAddClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_right_add_m));
        AddShouRuActivity form = next(index, AddShouRuActivity.class);
        ((EditText) form.findViewById(R.id.shouRuEt)).setText("120");
        form.findViewById(R.id.addPersonIb).performClick();
        // The form asks for a contact with an intent for result; the query activity is built from
        // that same intent so it sees what the form sent.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        QueryContactActivity query = Robolectric.buildActivity(QueryContactActivity.class, pick).setup().get();
        idle();
        ((EditText) query.findViewById(R.id.queryEt)).setText("zhang");
        shadowOf((ListView) query.findViewById(R.id.listInfo)).performItemClick(0);
        assertTrue(query.isFinishing());
        // The query's result code and intent are passed back to the form by hand, because the two
        // activities were built separately.
        shadowOf(form).receiveResult(pick, shadowOf(query).getResultCode(), shadowOf(query).getResultIntent());
        assertEquals("张三", text(form, R.id.nameEt));

        shadowOf(form).clickMenuItem(R.id.action_right);
        // Saving before a pay type is chosen must be refused with a toast.
        assertEquals("请选择付款方式", ShadowToast.getTextOfLatestToast());
        shadowOf((ListView) form.findViewById(R.id.listView)).performItemClick(2);
        form.findViewById(R.id.timeTv).performClick();
        AlertDialog when = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) when.findViewById(R.id.datePicker1)).updateDate(2025, 2, 5);
        ((TimePicker) when.findViewById(R.id.timePicker1)).setHour(9);
        ((TimePicker) when.findViewById(R.id.timePicker1)).setMinute(7);
        when.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(form).clickMenuItem(R.id.action_right);
        // The save is sent to the server, so its reply is awaited before the form is expected to
        // finish.
        LessonServerRule.awaitReplies();
        assertTrue(form.isFinishing());

        JsonObject fee = api(server, "income/fee", "contact_id", zhang, "start_date", "2025-03-01", "end_date", "2025-03-31")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        // The 120 typed in the form is stored as 12000, a hundred times the shown amount;
        // create_time comes back in seconds and is multiplied by 1000 for Date, then formatted in
        // the local time zone.
        assertEquals("12000 微信 2025-03-05 09:07", fee.get("amount").getAsString() + " " + fee.get("type_name").getAsString() + " "
                + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(fee.get("create_time").getAsLong() * 1000)));
    }

    static RecyclerView list(View parent, int id) {
        return (RecyclerView) parent.findViewById(id);
    }

    /** The text of a row's view: the row of a list, or the bar of a month on a year chart's row. */
    static String cell(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void statisticsByPeriodAndByStudentFollowTheLessonsAndIncomesDown() throws Exception {
        signInTeacher(server);
        String zhang = addContact(server, "张三", "13900000001");
        addContact(server, "李四", "13900000002");
        // A completed two-hour lesson today at 1000000 per hour, then two incomes of 500000 and
        // 300000; the screens show these amounts divided by 100.
        api(server, "schedule/add", "date", LocalDate.now().toString(), "day_start_time", "10:00", "day_end_time", "12:00",
                "contact_id", zhang, "price_per_hour", "1000000", "sche_interval", "0", "is_complete", "1");
        api(server, "income/add", "amount", "500000", "contact_id", zhang, "contact_name", "张三", "pay_type", "1", "create_time", LocalDate.now() + " 09:00:00");
        api(server, "income/add", "amount", "300000", "contact_id", zhang, "contact_name", "张三", "pay_type", "3", "create_time", LocalDate.now() + " 15:40:00");
        IndexActivity index = start();
        index.findViewById(R.id.ll_treasure).performClick();
        idle();
        index.getSupportFragmentManager().findFragmentByTag(FragmentMySelf.class.toString()).getView().findViewById(R.id.myShouruTv).performClick();
        MyTongJiActivity mine = next(index, MyTongJiActivity.class);
        RecyclerView students = list(mine.findViewById(R.id.tj_studentAllLy), R.id.recyclerView);
        assertEquals(2, students.getAdapter().getItemCount());
        // Paid is (500000 + 300000) / 100 = 8000, due is 2 h × 1000000 / 100 = 20000, and the
        // balance is 8000 − 20000 = −12000.
        assertEquals("张三 8000 应收20000元 -12000 2小时", cell(students, 0, R.id.nameTv) + " " + cell(students, 0, R.id.shishouAmountTv) + " "
                + cell(students, 0, R.id.yinshouAmountTv) + " " + cell(students, 0, R.id.payAmountTv) + " " + cell(students, 0, R.id.timetjTv));
        ArrayList<View> tabs = new ArrayList<>();
        // The period tab is found by its label, and its parent is what takes the click.
        mine.findViewById(android.R.id.content).findViewsWithText(tabs, "按时间统计", View.FIND_VIEWS_WITH_TEXT);
        ((View) tabs.get(0).getParent()).performClick();
        idle();
        RecyclerView periods = list(mine.findViewById(R.id.tj_timeAllLy), R.id.recyclerView);
        // All records fall today, so each of the first three period rows shows the same 8000 paid
        // and 20000 due.
        for (int row = 0; row < 3; row++) {
            assertEquals("8000 应收20000元", cell(periods, row, R.id.shishouAmountTv) + " " + cell(periods, row, R.id.yinshouAmountTv));
        }
        periods.getChildAt(2).performClick();
        TongjiActivity charts = next(mine, TongjiActivity.class);
        idle();
        LessonServerRule.awaitReplies();
        ViewPager years = (ViewPager) charts.findViewById(R.id.loopViewPager);
        // Bars are named "zhuzi" plus a zero-based month, so the current month's bar is month
        // value minus one.
        int bar = charts.getResources().getIdentifier("zhuzi" + (LocalDate.now().getMonthValue() - 1), "id", charts.getPackageName());
        // Page 100 of the pager carries the tag "tongji100"; page 99 is checked below to show the
        // year before.
        RecyclerView year = (RecyclerView) years.findViewWithTag("tongji100");
        assertEquals("2 0.8", barValue(year, 0, bar) + " " + barValue(year, 1, bar));
        assertEquals("4 5", cell(year, 0, R.id.yLabel4) + " " + cell(year, 0, R.id.yLabel5));
        years.setCurrentItem(99);
        LessonServerRule.awaitReplies();
        idle();
        // Moving to page 99 must load and title the previous year, where this month's second row
        // has a value of 0.
        assertEquals((LocalDate.now().getYear() - 1) + "年", text(charts, R.id.toolbar_title));
        assertEquals("0", barValue((RecyclerView) years.findViewWithTag("tongji99"), 1, bar));

        students.getChildAt(0).performClick();
        // The controller is kept so the screen can be paused and resumed after the delete to make
        // it reload.
        ActivityController<StudentAllTjActivity> shown = Robolectric.buildActivity(StudentAllTjActivity.class, shadowOf(mine).getNextStartedActivity()).setup();
        LessonServerRule.awaitReplies();
        StudentAllTjActivity student = shown.get();
        RecyclerView months = list(student.getWindow().getDecorView(), R.id.recyclerView);
        assertEquals(1, months.getAdapter().getItemCount());
        assertEquals(LocalDate.now().getMonthValue() + "月", cell(months, 0, R.id.nameTv));
        months.getChildAt(0).performClick();
        StudentTjMonthDetailActivity detail = next(student, StudentTjMonthDetailActivity.class);
        idle();
        RecyclerView fees = (RecyclerView) ((ViewPager) detail.findViewById(R.id.loopViewPagerLeft)).getChildAt(0);
        // The fees show 500000 and 300000 divided by 100, and the second one at the 15:40 it was
        // given.
        assertEquals("￥5000 ￥3000", cell(fees, 0, R.id.amountTv) + " " + cell(fees, 1, R.id.amountTv));
        assertTrue(cell(fees, 1, R.id.timeTv).endsWith(" 15:40"));
        // A long press asks to delete the fee; confirming it leaves one fee in the list.
        fees.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        LessonServerRule.awaitReplies();
        idle();
        assertEquals(1, fees.getAdapter().getItemCount());
        // After the resume the period row, the month list and the server total all show only the
        // 300000 fee that was left, which the screen shows as 3000.
        shown.pause().resume();
        LessonServerRule.awaitReplies();
        assertEquals("3000 1 3000", cell(periods, 2, R.id.shishouAmountTv) + " " + months.getAdapter().getItemCount() + " " + cell(months, 0, R.id.shishouAmountTv));
        assertEquals(View.VISIBLE, months.getChildAt(0).findViewById(R.id.yearTv).getVisibility());
        assertEquals("300000", api(server, "income/statistics/ContactsStats", "contact_id", zhang).getAsJsonObject("data").get("get_amount_total").getAsString());
        // The right header switches the detail to its lessons page, which must show the
        // 10:00-12:00 lesson.
        detail.findViewById(R.id.rightHeadTv).performClick();
        idle();
        LessonServerRule.awaitReplies();
        RecyclerView lessons = (RecyclerView) ((ViewPager) detail.findViewById(R.id.loopViewPagerRight)).getChildAt(0);
        assertEquals("10:00 - 12:00", cell(lessons, 0, R.id.timeQujianTv));
        shadowOf(detail).clickMenuItem(R.id.action_settings);
        assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /**
     * dataBean is static, so a screen recreated from saved state can find it null.
     */
    @Test
    public void studentScreensRecreatedWithoutTheirStudentCloseInsteadOfCrashing() {
        StudentAllTjActivity.dataBean = null;
        // Creating each screen with a saved-state bundle and no student must end in finishing, not
        // an exception.
        assertTrue(Robolectric.buildActivity(StudentTjMonthDetailActivity.class).create(new Bundle()).get().isFinishing());
        assertTrue(Robolectric.buildActivity(StudentAllTjActivity.class).create(new Bundle()).get().isFinishing());
    }

    static String barValue(RecyclerView chart, int row, int bar) {
        // Finds the bar in the row, then that bar's value text.
        return ((TextView) chart.getChildAt(row).findViewById(bar).findViewById(R.id.valueTv)).getText().toString();
    }
}
