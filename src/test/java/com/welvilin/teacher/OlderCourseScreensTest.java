/*
 * Opens each older course screen as the app would, drives its views under Robolectric, and checks
 * the results in the local TeacherDBHelper database, in started activities or intents, and in
 * toasts. Course start and end times are yyyyMMddHHmm strings, and most tests look a course up
 * again by its start time. AsyncTask work runs inline, so idling the main looper is enough for it
 * to finish, while work the screens start on plain threads is polled with waitFor. The static
 * helpers add, logIn, open, waitFor, cloudCourses and idle are reused by the fee and settings
 * tests.
 */
package com.welvilin.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.fragment.CourseFragment;
import com.welvilin.teacher.model.ContactItem;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.model.MyUser;
import com.welvilin.teacher.model.Student;
import com.welvilin.teacher.tools.UserTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

/** The older course screens, each opened as its caller opens it, do their own jobs. */
@RunWith(RobolectricTestRunner.class)
public class OlderCourseScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final TeacherDBHelper db = new TeacherDBHelper(app);
	/**
	 * Today's date prefix, so that a course can land in the week the course tab shows and match
	 * the add screen's default day.
	 */
	private final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

	@Before
	public void runTasksInline() {
		// With the executor set to run tasks inline, each AsyncTask finishes while it is submitted
		// and only its main-thread callbacks wait for idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void oldCourseTabShowsTheWeekAndOpensACourse() {
		logIn(app);
		Course added = add(app, today + "1000", today + "1200");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content, new CourseFragment()).commitNow();
		// The course list is filled in the background, so the test polls until the student's name
		// is drawn before it clicks.
		waitFor(() -> find(main.getWindow().getDecorView(), "张三") != null);
		((View) find(main.getWindow().getDecorView(), "张三").getParent()).performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(AddCourseActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(added.getStarttime(), ((Course) opened.getSerializableExtra("course")).getStarttime());

		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		// Jumping to page 101 and reading it back after idle shows the pager holds that page
		// rather than snapping back.
		pager.setCurrentItem(101);
		idle();
		assertEquals(101, pager.getCurrentItem());
	}

	@Test
	public void addCourseThenEditIt() {
		Activity add = open(new Intent(app, AddCourseActivity.class));
		((TextView) add.findViewById(R.id.addcourse_student)).setText("李四");
		add.findViewById(R.id.addcourse_oneweek).performClick();
		add.findViewById(R.id.addcourse_save).performClick();
		idle();
		// The new course is found at 08:00 today, the start time the add screen uses when no time
		// is picked.
		Course saved = db.getCourseByStartTime(today + "0800");
		assertEquals("李四", saved.getStudent());
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		Activity edit = open(new Intent(app, EditCourseActivity.class).putExtra("course", saved));
		((TextView) edit.findViewById(R.id.addcourse_address)).setText("家里");
		edit.findViewById(R.id.addcourse_oneweek).performClick();
		edit.findViewById(R.id.addcourse_save).performClick();
		idle();
		assertEquals("家里", db.getCourseByStartTime(today + "0800").getAddress());
		// Editing must update the existing row, so the database still holds exactly one course.
		assertEquals(1, db.getCourse().size());
	}

	@Test
	public void editCoursePicksAnotherStudent() {
		Course course = add(app, "209901051000", "209901051200");
		Student other = new Student();
		other.setTeacher(course.getTeacher());
		other.setStudent("李四");
		other.setPhone("13800000002");
		other.setHourfee(150);
		db.addStudent(other);
		Activity edit = open(new Intent(app, EditCourseActivity.class).putExtra("course", course));
		edit.findViewById(R.id.addcourse_student_detail).performClick();
		Intent picked = new Intent().putExtra("contact", new ContactItem(other));
		// Returns the picked contact to the edit screen as the picker would, in answer to the
		// intent the screen started.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
		idle();
		assertEquals("李四", ((TextView) edit.findViewById(R.id.addcourse_student)).getText().toString());
		assertEquals("13800000002", ((TextView) edit.findViewById(R.id.addcourse_phone)).getText().toString());
		// The fee field shows the picked student's hourly fee as whole-number text.
		assertEquals("150", ((TextView) edit.findViewById(R.id.addcourse_fee)).getText().toString());
		edit.findViewById(R.id.addcourse_oneweek).performClick();
		edit.findViewById(R.id.addcourse_save).performClick();
		idle();
		assertEquals("李四", db.getCourseByStartTime("209901051000").getStudent());
	}

	@Test
	public void sampleTimetableShowsItsCourses() {
		Activity screen = open(new Intent(app, CourseActivity.class));
		View grid = screen.findViewById(R.id.fragment_course_timetable);
		// The grid itself is clicked first, and then the cell containing the student's name.
		grid.performClick();
		((View) find(grid, "张三").getParent()).performClick();
		// The toast joins the student and the course content with '@', which shows the sample data
		// rather than database courses.
		assertEquals("张三@财务报表分析", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signOffThenContinueNextWeek() {
		Course course = add(app, "209901051000", "209901051200");
		Activity sign = open(new Intent(app, SignActivity.class).putExtra("course", course));
		sign.findViewById(R.id.sign_ok).performClick();
		// Signing off runs on a plain thread; state 1 is what sign_ok stores.
		waitFor(() -> db.getCourseByStartTime("209901051000").getState() == 1);
		Activity next = open(shadowOf(app).getNextStartedActivity());
		next.findViewById(R.id.sign_continue).performClick();
		idle();
		// Continuing copies the course one week later: 209901051000 plus seven days gives
		// 209901121000.
		assertEquals("张三", db.getCourseByStartTime("209901121000").getStudent());
		assertEquals(AddCourseActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancelledLessonStillOffersTheNextWeek() {
		Course course = add(app, "209901051000", "209901051200");
		Activity sign = open(new Intent(app, SignActivity.class).putExtra("course", course));
		sign.findViewById(R.id.sign_cancel).performClick();
		// State 2 is what sign_cancel stores.
		waitFor(() -> db.getCourseByStartTime("209901051000").getState() == 2);
		Activity next = open(shadowOf(app).getNextStartedActivity());
		// Even after a cancellation the follow-up screen names the student and offers to continue.
		assertTrue(((TextView) next.findViewById(R.id.sign_continue_tips)).getText().toString().contains("张三"));
	}

	@Test
	public void aCourseWithAStudentIsDeletedFromItsScreen() {
		Course course = add(app, "209901051000", "209901051200");
		Activity screen = open(new Intent(app, AddCourseActivity.class).putExtra("course", course));
		ShadowView.clickOn(screen.findViewById(R.id.addcourse_delete));
		idle();
		// Deleting clears the student from the course row at that start time, and the screen
		// finishes.
		assertNull(db.getCourseByStartTime("209901051000").getStudent());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void saveRefusesAnEndBeforeTheStartAndAnOverlongFee() {
		Activity add = open(new Intent(app, AddCourseActivity.class));
		((TextView) add.findViewById(R.id.addcourse_student)).setText("李四");
		add.findViewById(R.id.addcourse_endtime).performClick();
		TimePickerDialog end = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Sets the end to 07:00, earlier than the default start, so saving must be refused and
		// nothing is stored.
		end.updateTime(7, 0);
		end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		add.findViewById(R.id.addcourse_save).performClick();
		idle();
		assertEquals("结束时间必须晚于开始时间", ShadowToast.getTextOfLatestToast());
		assertEquals(0, db.getCourse().size());

		Course course = add(app, "209901051000", "209901051200");
		Activity edit = open(new Intent(app, EditCourseActivity.class).putExtra("course", course));
		((TextView) edit.findViewById(R.id.addcourse_fee)).setText("99999999999");
		edit.findViewById(R.id.addcourse_save).performClick();
		idle();
		assertEquals("请填写正确的课时费", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void continuingALessonSavesTheCopyForItsOwnTeacher() {
		logIn(app);
		Course course = add(app, "209901051000", "209901051200");
		Activity sign = open(new Intent(app, SignActivity.class).putExtra("course", course));
		sign.findViewById(R.id.sign_continue).performClick();
		idle();
		// Only a logged-in teacher's copy is saved to the Bmob store, and it is queried by that
		// teacher's id.
		List<Course> copies = cloudCourses(app, UserTools.getCurrentUser(app));
		assertEquals(1, copies.size());
		assertEquals("209901121000", copies.get(0).getStarttime());
	}

	@Test
	public void cancelledLessonStaysCancelledOnTheTimetable() {
		Course course = add(app, "201501051000", "201501051200");
		Activity sign = open(new Intent(app, SignActivity.class).putExtra("course", course));
		sign.findViewById(R.id.sign_cancel).performClick();
		waitFor(() -> db.getCourseByStartTime("201501051000").getState() == 2);
		// Opening the main screen must not change the lesson's state, even though its date has
		// long passed.
		Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		assertEquals(2, db.getCourseByStartTime("201501051000").getState());
		// getSignCourse returns no lesson for the student, so a cancelled lesson is not billed.
		assertTrue("a cancelled lesson is not billed", db.getSignCourse("张三").isEmpty());
	}

	@Test
	public void reminderScreenSetsTheAlarmOfTheNextCourse() {
		Course course = add(app, "209901051000", "209901051200");
		open(new Intent(app, ReminderActivity.class).putExtra("course", course));
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The scheduled alarm's PendingIntent reopens the reminder screen for the same course,
		// which is identified by its start time.
		Intent fires = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(ReminderActivity.class.getName(), fires.getComponent().getClassName());
		assertEquals("209901051000", ((Course) fires.getSerializableExtra("course")).getStarttime());
	}

	/** Adds a one-off course of 张三 and returns it as the database holds it. */
	public static Course add(Context app, String start, String end) {
		// The course is stored through addCourse together with a student whose hourly fee is 100,
		// so a 2-hour lesson is billed 200.
		TeacherDBHelper db = new TeacherDBHelper(app);
		Course c = new Course();
		c.setTeacher(UserTools.getCurrentUser(app));
		c.setStudent("张三");
		c.setStarttime(start);
		c.setEndtime(end);
		c.setAddress("学校");
		c.setContent("数学");
		c.setHour(2);
		Student s = new Student();
		s.setTeacher(c.getTeacher());
		s.setStudent("张三");
		s.setHourfee(100);
		db.addCourse(c, s, 1);
		// The course is read back so callers get the values the database holds rather than the
		// object built here.
		return db.getCourseByStartTime(start);
	}

	/**
	 * Signs up and then logs in a fixed account, ignoring both results; idle() delivers their
	 * callbacks so the current user is set on return.
	 */
	public static void logIn(Context ctx) {
		MyUser user = new MyUser();
		user.setUsername("13800000000");
		user.setPassword("123456");
		SaveListener ignore = new SaveListener() {
			public void onSuccess() {
			}

			public void onFailure(int code, String msg) {
			}
		};
		user.signUp(ctx, ignore);
		user.login(ctx, ignore);
		idle();
	}

	/**
	 * Builds and fully starts the activity class named by the intent's component, passing it that
	 * intent, then idles so its start-up work is done.
	 */
	static Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(type, intent).setup().get();
			idle();
			return screen;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Depth-first search for the first TextView whose text starts with the prefix; returns null
	 * when there is none, which waitFor relies on.
	 */
	static TextView find(View view, String start) {
		if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), start);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Waits for work the screens leave to plain threads. */
	static void waitFor(BooleanSupplier done) {
		// Polls up to 200 times at 25 ms, about five seconds, idling the main looper between polls
		// so results posted back by other threads get handled; the final assert fails the test on
		// timeout.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** The courses the Bmob store holds for a teacher. */
	static List<Course> cloudCourses(Context app, String teacher) {
		List<Course> courses = new ArrayList<Course>();
		BmobQuery<Course> query = new BmobQuery<Course>();
		query.addWhereEqualTo("teacher", teacher);
		// Results come through the listener, and idle() before returning lets it run; on an error
		// the list is returned empty.
		query.findObjects(app, new FindListener<Course>() {
			public void onSuccess(List<Course> list) {
				courses.addAll(list);
			}

			public void onError(int code, String msg) {
			}
		});
		idle();
		return courses;
	}

	/**
	 * Runs everything queued on the main looper, including AsyncTask results posted back to it.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
