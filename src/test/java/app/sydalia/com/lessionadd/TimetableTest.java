/*
 * Adds lessons on the server for the signed-in user on days counted from today, reloads the
 * timetable fragment and reads what its pagers show: the week grid and the day list. The helpers
 * find the current page by its tag, made of a prefix and the pager's current item, then collect
 * the lesson cells or rows and read their name text. week sorts the names, while dayList keeps the
 * list's order. idle advances the main looper and then waits for server replies, so every page
 * change or click is followed by idle before anything is read.
 */
package app.sydalia.com.lessionadd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarotro.common.util.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.sydalia.com.lessionadd.adapter.WeekViewAdapter;
import app.sydalia.com.lessionadd.frg.FragmentOne;

/** The week timetable and the day list, paging weeks and days, back to today. */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

    @Rule
    public LessonServerRule server = new LessonServerRule();

    static String day(int daysFromMonday) {
        Calendar c = Calendar.getInstance();
        // setToFirstDay moves c to the first day of its week, so day(0) is this week's first day
        // and day(7) the next week's.
        WeekViewAdapter.setToFirstDay(c);
        c.add(Calendar.DATE, daysFromMonday);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static void idle(int millis) {
        // Runs main-looper work due within the given time, then waits for server replies, so
        // posted page builds and loads have finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        LessonServerRule.awaitReplies();
    }

    /** Reloads the week shown, as the timetable's update broadcast does, once lessons were added on the server behind the app. */
    static void reload(IndexActivity index) {
        // Lets pending startup work and replies finish first, then reloads the week around
        // lastChooseDate, the date the fragment last chose.
        idle(1500);
        timetable(index).getWeekDate(timetable(index).lastChooseDate);
    }

    static FragmentOne timetable(IndexActivity index) {
        // Searches every attached fragment, since the timetable has no tag to look it up by.
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentOne) {
                return (FragmentOne) f;
            }
        }
        // Fails the test when no FragmentOne is attached.
        throw new AssertionError("no timetable");
    }

    /** The lesson cells of the week shown. */
    static List<View> cells(IndexActivity index) {
        ViewPager pager = (ViewPager) index.findViewById(R.id.layoutRy);
        // Each week page carries the tag "myview" plus its position; the grid inside shares the
        // pager's id, so the lookup starts from the page, not the activity.
        ViewGroup grid = (ViewGroup) pager.findViewWithTag("myview" + pager.getCurrentItem()).findViewById(R.id.layoutRy);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only children holding contentTv are lesson cells; the grid's other children are
            // skipped.
            if (grid.getChildAt(i).findViewById(R.id.contentTv) != null) {
                cells.add(grid.getChildAt(i));
            }
        }
        return cells;
    }

    /** The week's cell of a student's lesson. */
    static View cell(IndexActivity index, String name) {
        for (View cell : cells(index)) {
            if (name.equals(text(cell, R.id.contentTv))) {
                return cell;
            }
        }
        // The message lists the week's names to show what was there instead.
        throw new AssertionError("no lesson of " + name + " in " + week(index));
    }

    /** The names on the lesson cells of the week shown. */
    static List<String> week(IndexActivity index) {
        List<String> names = new ArrayList<>();
        for (View cell : cells(index)) {
            names.add(text(cell, R.id.contentTv));
        }
        // Sorting makes the result independent of the order in which cells were added.
        Collections.sort(names);
        return names;
    }

    /** The rows of the day list shown. */
    static List<View> rows(IndexActivity index) {
        ViewPager pager = (ViewPager) index.findViewById(R.id.loopViewPager);
        RecyclerView list = (RecyclerView) pager.findViewWithTag("day" + pager.getCurrentItem());
        // The list is measured and laid out by hand at 1000×5000 so its rows are bound as children
        // that can be read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The names in the day list shown. */
    static List<String> dayList(IndexActivity index) {
        List<String> names = new ArrayList<>();
        for (View row : rows(index)) {
            names.add(text(row, R.id.nameTv));
        }
        return names;
    }

    @Test
    public void theWeekAndTheDayShowTheirLessonsOtherWeeksAndDaysTheirOwn() throws Exception {
        IndexActivity index = LessonsLogin.login(server, "13800138003", false);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so adding 5 mod 7 counts from Monday 0 to
        // Sunday 6; for example Wednesday (4) gives 2. On Sunday (6) next wraps to 0, this week's
        // Monday, so day(next) stays in the week shown.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7, next = (today + 1) % 7;
        // 张三 is added with sche_interval 8, and is the only lesson expected to show again in the
        // following week.
        ContactsJobsTest.api(server, "schedule/add", "date", day(next), "day_start_time", "08:00", "day_end_time", "10:00",
                "new_contact_name", "张三", "sche_interval", "8");
        ContactsJobsTest.api(server, "schedule/add", "date", day(today), "day_start_time", "14:00", "day_end_time", "15:30",
                "new_contact_name", "李四", "sche_interval", "0");
        ContactsJobsTest.api(server, "schedule/add", "date", day(today), "day_start_time", "18:00", "day_end_time", "19:00",
                "new_contact_name", "赵六", "sche_interval", "0");
        // 王五 falls one week after 张三's day, so it appears only once the grid is paged to the next
        // week.
        ContactsJobsTest.api(server, "schedule/add", "date", day(7 + next), "day_start_time", "09:00", "day_end_time", "10:00",
                "new_contact_name", "王五", "sche_interval", "0");
        // After the reload, the extra idle lets both pagers rebuild their pages.
        reload(index);
        idle(1500);
        assertEquals(new SimpleDateFormat("MM月").format(Calendar.getInstance().getTime()),
                ((TextView) index.findViewById(R.id.currentMonthTv)).getText().toString());
        // This week holds 张三, 李四 and 赵六 but not 王五; the day list for today holds 李四 and 赵六 in time
        // order.
        assertEquals(Arrays.asList("张三", "李四", "赵六"), week(index));
        assertEquals(Arrays.asList("李四", "赵六"), dayList(index));

        ViewPager days = (ViewPager) index.findViewById(R.id.loopViewPager);
        // Pages the day list one page forward, to the day after today.
        days.setCurrentItem(days.getCurrentItem() + 1);
        idle(1000);
        assertEquals(Arrays.asList("张三"), dayList(index));
        // Tapping the toolbar title brings the day list back to today.
        index.findViewById(R.id.toolbar_title).performClick();
        idle(1000);
        assertEquals(Arrays.asList("李四", "赵六"), dayList(index));

        ViewPager weeks = (ViewPager) index.findViewById(R.id.loopViewPager_week);
        // The week strip's day cells have ids built from "dateCell" and the day index via
        // Utils.getIdID; tapping cell next selects that day.
        weeks.findViewWithTag("week" + weeks.getCurrentItem()).findViewById(Utils.getIdID(index, "dateCell" + next)).performClick();
        idle(1000);
        assertEquals(Arrays.asList("张三"), dayList(index));
        // arrowRight pages the grid to the next week, where 张三 repeats and 王五 appears.
        index.findViewById(R.id.arrowRight).performClick();
        idle(1000);
        assertEquals(Arrays.asList("张三", "王五"), week(index));

        index.findViewById(R.id.toolbar_title).performClick();
        idle(1000);
        // Steps 7 − today pages, for example 7 on Monday and 1 on Sunday, so the day list ends on
        // next Monday and the week grid is expected to follow into next week.
        for (int d = today; d < 7; d++) {
            days.setCurrentItem(days.getCurrentItem() + 1);
        }
        idle(1000);
        assertEquals("next Monday is in next week", Arrays.asList("张三", "王五"), week(index));
    }
}
