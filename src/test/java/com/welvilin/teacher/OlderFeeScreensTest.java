/*
 * Checks the older fee tab, the student record screen and the add and edit fee screens, against
 * lessons stored with OlderCourseScreensTest.add. Each lesson lasts 2 hours at an hourly fee of
 * 100, so each one adds 200 to the fee due. The record screen shows due, paid and balance in one
 * line, and the tests compare that whole line.
 */
package com.welvilin.teacher;

import static com.welvilin.teacher.OlderCourseScreensTest.add;
import static com.welvilin.teacher.OlderCourseScreensTest.idle;
import static com.welvilin.teacher.OlderCourseScreensTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.fragment.FeeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** The older fee tab, student record and fee screens. */
@RunWith(RobolectricTestRunner.class)
public class OlderFeeScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Every test starts with one past lesson, so the fee tab has one student to list.
	 */
	@Before
	public void heldLessons() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		add(app, "201501051000", "201501051200");
	}

	@Test
	public void oldFeeTabListsStudentsAndOpensTheirRecord() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content, new FeeFragment()).commitNow();
		idle();
		ListView list = (ListView) main.findViewById(R.id.fee_list);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent record = shadowOf(app).getNextStartedActivity();
		assertEquals(StudentActivity.class.getName(), record.getComponent().getClassName());

		Activity student = open(record);
		// One 2-hour lesson at 100 per hour is 200 due; with nothing paid, the balance is -200.
		assertEquals("应收学费200元  实收学费0元  余额-200元", text(student, R.id.student_fee));
		assertEquals(1, ((ListView) student.findViewById(R.id.student_courselist)).getAdapter().getCount());
	}

	@Test
	public void rowTappedWhileTheStudentTabLoadsOpensNothing() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		FeeFragment fees = new FeeFragment();
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content, fees).commitNow();
		idle();
		List<Runnable> tasks = new ArrayList<Runnable>();
		// From here tasks are only queued, so the test decides when each load runs and when one
		// stays pending.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		fees.getView().findViewById(R.id.tab_time).performClick();
		// Runs the time tab's tasks one at a time, idling after each so the callbacks they post
		// can queue further tasks.
		while (!tasks.isEmpty()) {
			tasks.remove(0).run();
			idle();
		}
		ListView list = (ListView) fees.getView().findViewById(R.id.fee_list);
		assertEquals(4, list.getAdapter().getCount());
		// Drains the activities started so far, so the assertNull below sees only what the tap
		// starts.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
		// The student tab's load stays queued, so the list still shows the four time-tab rows when
		// row 3 is tapped, and the tap must open nothing.
		fees.getView().findViewById(R.id.tab_student).performClick();
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void paymentIsRecordedThenDeleted() {
		Activity student = open(new Intent(app, StudentActivity.class).putExtra("course", add(app, "201501121000", "201501121200")));
		student.findViewById(R.id.student_add).performClick();
		Activity addFee = open(shadowOf(app).getNextStartedActivity());
		// The add fee screen shows the student's hourly fee.
		assertEquals("100", text(addFee, R.id.addfee_hourfee));
		((TextView) addFee.findViewById(R.id.addfee_fee)).setText("300");
		addFee.findViewById(R.id.title_right).performClick();
		idle();
		assertTrue(addFee.isFinishing());
		assertEquals(300, new TeacherDBHelper(app).getFee("张三").get(0).getFee());

		ActivityController<StudentActivity> record = Robolectric.buildActivity(StudentActivity.class,
				new Intent(app, StudentActivity.class).putExtra("course", add(app, "201501191000", "201501191200"))).setup();
		idle();
		student = record.get();
		// Three lessons of 200 each are 600 due; with 300 paid, the balance is -300.
		assertEquals("应收学费600元  实收学费300元  余额-300元", text(student, R.id.student_fee));
		ListView fees = (ListView) student.findViewById(R.id.student_feelist);
		fees.performItemClick(null, 0, 0);
		Activity editFee = open(shadowOf(app).getNextStartedActivity());
		editFee.findViewById(R.id.addfee_delete).performClick();
		idle();
		assertTrue(new TeacherDBHelper(app).getFee("张三").isEmpty());
		// Pausing and resuming the record screen is what makes it show the totals again after the
		// payment is deleted.
		record.pause().resume();
		idle();
		assertEquals("应收学费600元  实收学费0元  余额-600元", text(student, R.id.student_fee));
	}

	/**
	 * Reads the text of a TextView on the screen as a String.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
