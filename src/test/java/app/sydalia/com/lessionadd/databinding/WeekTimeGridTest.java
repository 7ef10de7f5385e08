/*
 * Inflates activity_ctimearea as the activity's content and wires a WeekTime to it the way the
 * host screens do, then checks the slot grid the binding draws. Slots are found by their string
 * tags. Each slot frame holds a tick ImageView as child 0 and, as child 1, a group of TextViews
 * read as start, dash and end. Setup ticks only slot 3 of 21 and binds the week, start, end and
 * middle maps. Each test then changes the same WeekTime and idles the main looper so that the
 * rebinding shows.
 */
package app.sydalia.com.lessionadd.databinding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.bean.TimeTableS;
import app.sydalia.com.lessionadd.bean.WeekTime;

/** The time grid (com_fromtime) as ChooesTimeAreaActivity and the other hosts bind it to a WeekTime. */
@RunWith(RobolectricTestRunner.class)
public class WeekTimeGridTest {
    private ActivityCtimeareaBinding binding;
    private WeekTime week;

    @Before
    public void bindAsTheHostDoes() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_ctimearea);
        week = new WeekTime();
        // The WeekTime is given the activity and the root view before any of its values are bound,
        // in the host's order.
        week.initTimeDialog(activity, binding.getRoot());
        ArrayList<Boolean> list = new ArrayList<>();
        // Twenty-one flags where only index 3 is true: entries 0 to 2 are false, 3 is true, and 4
        // to 20 are false.
        for (int i = 0; i < 21; i++) {
            list.add(i == 3);
        }
        binding.setTime(week);
        // The week variable is bound to whatever setCheckedList returns, so the checked list has
        // to be set on the WeekTime first.
        binding.setWeek(week.setCheckedList(list));
        binding.setStime(week.getStartTimeMap());
        binding.setEtime(week.getEndTimeMap());
        binding.setMtime(week.getMiddleMap());
        // Idle once so the first binding pass has run before any test reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View frame(int slot) {
        // The slot number is looked up as a String tag; slot 8, for example, is found by "8".
        return binding.getRoot().findViewWithTag(String.valueOf(slot));
    }

    private ImageView tick(int slot) {
        return (ImageView) ((ViewGroup) frame(slot)).getChildAt(0);
    }

    private String text(int slot, int line) {
        ViewGroup texts = (ViewGroup) ((ViewGroup) frame(slot)).getChildAt(1);
        return ((TextView) texts.getChildAt(line)).getText().toString();
    }

    private int tickColor(int slot) {
        return ((GradientDrawable) tick(slot).getDrawable()).getColor().getDefaultColor();
    }

    @Test
    public void checkedSlotsShowATickAndAnUpdateShowsAfterThePendingBindings() {
        assertEquals(View.VISIBLE, tick(3).getVisibility());
        assertEquals(View.GONE, tick(8).getVisibility());
        assertEquals(0xFF4CAF50, tickColor(3));

        TimeTableS table = new TimeTableS();
        // A Tuesday afternoon range is expected to land in slot 8, as the assertions below show.
        table.tue.afternoon.start_time = "14:00";
        table.tue.afternoon.end_time = "16:00";
        week.update(table);
        // update changes the data, but the views keep their old state until the looper runs the
        // pending bindings; this assertion pins that down.
        assertEquals("bindings run later, on the main thread", View.GONE, tick(8).getVisibility());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tick(3).getVisibility());
        assertEquals(View.VISIBLE, tick(8).getVisibility());
        // A slot that has a time range shows its tick view without the tick's fill colour, so its
        // colour reads 0.
        assertEquals("a slot with a time range shows the range, not the tick", 0, tickColor(8));
        assertEquals("14:00", text(8, 0));
        assertEquals("-", text(8, 1));
        assertEquals("16:00", text(8, 2));
    }

    @Test
    public void tappingACheckedSlotClearsItUnlessTheGridOnlyShows() {
        // With justShow true the tap must leave slot 3 ticked. With it false, the same tap clears
        // the tick and empties the slot's first text line.
        week.setJustShow(true);
        frame(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tick(3).getVisibility());

        week.setJustShow(false);
        frame(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tick(3).getVisibility());
        assertEquals("", text(3, 0));
    }
}
