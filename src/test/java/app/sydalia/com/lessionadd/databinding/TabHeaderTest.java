/*
 * Inflates frg_three and binds a RaidoBean carrying the two tab labels and their click listeners.
 * It then checks the included header's text colours and indicator visibility, both before and
 * after tapping the second tab. Bindings are applied on the main looper, so each change is
 * followed by idling it before the assertions.
 */
package app.sydalia.com.lessionadd.databinding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.bean.RaidoBean;

/** The two-tab header (headchooselayout) as FragmentThree binds it to a RaidoBean. */
@RunWith(RobolectricTestRunner.class)
public class TabHeaderTest {

    /**
     * The indicator is read as child 1 of the label's parent, so this helper relies on that child
     * order in the header layout.
     */
    private static View indicator(TextView tabText) {
        return ((ViewGroup) tabText.getParent()).getChildAt(1);
    }

    @Test
    public void theHeaderFollowsTheSelectedTab() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Passing false uses the FrameLayout only for layout params; the inflated root is not
        // attached to it.
        FrgThreeBinding binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.frg_three,
                new FrameLayout(activity), false);
        RaidoBean bean = new RaidoBean();
        bean.setFirstText("学生");
        bean.setSecondtText("老师");
        final ArrayList<String> shown = new ArrayList<>();
        bean.setFirstClickListener(v -> shown.add("学生"));
        bean.setSecendClickListener(v -> shown.add("老师"));
        binding.setRaidoBean(bean);
        // Idling runs the pending binding pass, so the assertions below see the bean's values
        // rather than the layout defaults.
        shadowOf(Looper.getMainLooper()).idle();

        TextView first = binding.headTabLy.firstTextTv;
        TextView second = binding.headTabLy.secondTextTv;
        // darkhui marks the selected tab and text9 the other one; right after binding, the first
        // tab is expected to be the selected one.
        int dark = activity.getColor(R.color.darkhui);
        int light = activity.getColor(R.color.text9);
        assertEquals("学生", first.getText().toString());
        assertEquals("老师", second.getText().toString());
        assertEquals(dark, first.getCurrentTextColor());
        assertEquals(light, second.getCurrentTextColor());
        assertEquals(View.VISIBLE, indicator(first).getVisibility());
        assertEquals(View.INVISIBLE, indicator(second).getVisibility());

        ((View) second.getParent()).performClick();
        // The click goes to the tab container, the label's parent, not to the TextView. After
        // idling, only the second listener has run, so shown holds exactly one entry. Colours and
        // indicators have swapped between the tabs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[老师]", shown.toString());
        assertEquals(light, first.getCurrentTextColor());
        assertEquals(dark, second.getCurrentTextColor());
        assertEquals(View.INVISIBLE, indicator(first).getVisibility());
        assertEquals(View.VISIBLE, indicator(second).getVisibility());
    }
}
