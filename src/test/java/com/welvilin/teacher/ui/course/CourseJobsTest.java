/*
 * Drives the course tab from MainActivity: the week grid and its pages, the day list, the course
 * editor with its wheel time picker, student picker and photos, the phone popup, and a few
 * TimeTools and timetable view checks. Courses are seeded straight into TeacherDBHelper, relative
 * to the current week, before the screens open. The tests then work through touches, clicks and
 * pager moves, idling the paused main looper after each. A screen's activity starts are only
 * recorded, so editor() builds AddCourseNewActivity from the recorded intent, and back() pauses
 * and resumes MainActivity after the editor finishes. The Media provider, registered under the
 * authority "media", answers the editor's gallery and scan requests.
 */
package com.welvilin.teacher.ui.course;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvilin.teacher.MainActivity;
import com.welvilin.teacher.OlderCourseScreensTest;
import com.welvilin.teacher.R;
import com.welvilin.teacher.StudentListActivity;
import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.model.Student;
import com.welvilin.teacher.tools.TimeTools;
import com.welvilin.teacher.tools.UserTools;
import com.welvilin.teacher.third.pickerview.lib.WheelView;
import com.welvilin.teacher.view.TimeTableModel;
import com.welvilin.teacher.view.TimeTableNewViewNew;
import com.welvilin.teacher.view.TimeTableTitleNewView;
import com.welvilin.teacher.view.WeekGridView;

import cn.bmob.v3.BmobUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The course tab's jobs, driven through the screens from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * A user is signed in before each test, and addCourse stores courses under the current user as
	 * teacher.
	 */
	@Before
	public void signIn() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		OlderCourseScreensTest.logIn(ctx);
	}

	/**
	 * week is an offset from the current week (−1 last week, 2 two weeks on). Day 0 is the day the
	 * tests reach as Monday, and each course runs two hours from hour. weeks greater than 1 makes
	 * a weekly series.
	 */
	private void addCourse(String name, String phone, int week, int hour, int weeks) {
		Course c = new Course();
		c.setTeacher(UserTools.getCurrentUser(ctx));
		c.setStudent(name);
		c.setStarttime(TimeTools.getDate(week, 0, hour));
		c.setEndtime(TimeTools.getDate(week, 0, hour + 2));
		c.setAddress("学校");
		c.setContent("数学");
		c.setHour(2);
		Student s = new Student();
		s.setTeacher(c.getTeacher());
		s.setStudent(name);
		s.setPhone(phone);
		new TeacherDBHelper(ctx).addCourse(c, s, weeks);
	}

	/**
	 * Advances the paused main looper clock by ms and runs everything that falls due, which lets
	 * long-press timers and delayed posts fire.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Touches the grid on Monday at the given hour: a tap, or a long press. */
	private static void touch(MainActivity main, int hour, boolean longPress) {
		WeekGridView grid = main.findViewById(R.id.weekGriwView);
		// The grid is drawn into an off-screen bitmap once before being touched.
		grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
		// x lies past the 40-pixel left column, half a day column into the first of seven columns.
		// y splits the height into 17 hourly rows starting at 6:00; with a height of 1700, hour 10
		// gives 1700/17 × 4.5 = 450, the middle of the 10:00 row.
		float x = 40 + (grid.getWidth() - 40) / 14f, y = grid.getHeight() / 17f * (hour - 5.5f);
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding the finger down for 1000 ms before lifting lets the long-press timeout pass; for
		// a tap, UP follows at once.
		idle(longPress ? 1000 : 0);
		grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle(1000);
	}

	/** The course editor that the last tap on the course tab opened. */
	private static AddCourseNewActivity editor(MainActivity main) {
		// Takes the activity start that main recorded last and removes it from the queue, then
		// sets up the editor with that intent and its extras.
		return Robolectric.buildActivity(AddCourseNewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	private static AddCourseNewActivity tapCourse(MainActivity main, int hour) {
		touch(main, hour, false);
		return editor(main);
	}

	/** Back from the editor, once it has closed, to the timetable. */
	private static void back(AddCourseNewActivity editor, ActivityController<MainActivity> app) {
		idle(0);
		assertTrue(editor.isFinishing());
		// The finished editor is never really left, so pausing and resuming MainActivity
		// reproduces the return to it and lets the tab refresh.
		app.pause().resume();
		idle(0);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Picks Monday in the header of the week now shown. */
	private static void pickMonday(ViewPager pager) {
		View monday = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			ViewGroup header = (ViewGroup) pager.getChildAt(i);
			// Week headers are tagged with their offset from page 100, so page 101 matches tag 1.
			// If no header matches, monday stays null and the click throws a NullPointerException.
			if (header.getTag().equals(pager.getCurrentItem() - 100)) {
				monday = ((ViewGroup) ((ViewGroup) header.getChildAt(0)).getChildAt(0)).getChildAt(0);
			}
		}
		monday.performClick();
		idle(0);
	}

	private static String row(ListView list, int i) {
		// The row is built afresh from the adapter, so rows not laid out can be read too. The
		// result joins name, trimmed start time, phone, state text and content with single spaces.
		View row = list.getAdapter().getView(i, null, list);
		return ((TextView) row.findViewById(R.id.tv_username)).getText() + " "
				+ ((TextView) row.findViewById(R.id.tv_start_time)).getText().toString().trim() + " "
				+ ((TextView) row.findViewById(R.id.tv_phone)).getText() + " "
				+ ((TextView) row.findViewById(R.id.tv_pass)).getText() + " "
				+ ((TextView) row.findViewById(R.id.tv_content)).getText();
	}

	/** The week grid pages by week, ended courses show held; a day opens its list; "today" goes back. */
	@Test
	public void weekTimetableAndDayList() {
		addCourse("张三", "13800000001", -1, 10, 1);
		addCourse("张三", "13800000001", 2, 10, 1);
		addCourse("李四", "13800000002", 2, 14, 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(0);
		ViewPager pager = main.findViewById(R.id.viewpager);
		// Page 100 is this week, so stepping to 102 shows two weeks on. There a tap at 15 o'clock
		// on Monday lands inside 李四's 14:00 to 16:00 course.
		for (int page : new int[] { 101, 102 }) {
			pager.setCurrentItem(page);
			idle(0);
		}
		assertEquals("李四", text(tapCourse(main, 15), R.id.tv_studentname));

		pickMonday(pager);
		ListView list = main.findViewById(R.id.listview);
		assertTrue(list.isShown());
		assertEquals(2, list.getCount());
		assertEquals("张三 10:00 13800000001 未上课 数学", row(list, 0));
		assertEquals("李四 14:00 13800000002 未上课 数学", row(list, 1));

		// Page 99 is last week. iv_shouqi brings back the grid in place of the day list, and 张三's
		// 10:00 course there has ended, so the editor shows it as held.
		pager.setCurrentItem(99);
		idle(0);
		main.findViewById(R.id.iv_shouqi).performClick();
		AddCourseNewActivity held = tapCourse(main, 11);
		assertEquals("张三", text(held, R.id.tv_studentname));
		assertEquals("已上课", text(held, R.id.addcourse_state));

		main.findViewById(R.id.iv_jintian).performClick();
		idle(0);
		// iv_jintian returns the pager to page 100, the current week, and shows the grid.
		assertEquals(100, pager.getCurrentItem());
		assertTrue(main.findViewById(R.id.weekGriwView).isShown());
	}

	private static View popup(int id) {
		// Looks the id up in the app's most recent popup window, whichever screen showed it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** Sets the editor's time on the wheel popup: Monday, from start to end o'clock (x.5 is half past). */
	private static void pickTime(AddCourseNewActivity editor, int start, double end) {
		pickTime(editor, 1, start, end);
	}

	/** The same on a given weekday, 1 (Monday) to 7 (Sunday). */
	private static void pickTime(AddCourseNewActivity editor, int day, int start, double end) {
		editor.findViewById(R.id.addcourse_date).performClick();
		// Wheel items: day − 1 for the weekday, start − 6 so that 6 o'clock is item 0, a zero
		// third wheel, end − 6, and 1 on the fifth wheel for half past. An end of 23.5 gives items
		// 17 and 1.
		int[] items = { day - 1, start - 6, 0, (int) end - 6, end % 1 > 0 ? 1 : 0 };
		int[] wheels = { R.id.options1, R.id.options2, R.id.options3, R.id.options4, R.id.options5 };
		for (int i = 0; i < 5; i++) {
			((WheelView) popup(wheels[i])).setCurrentItem(items[i]);
		}
		popup(R.id.btnSubmit).performClick();
	}

	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Answers the editor's last request the way the device's picker would. */
	private static void answer(Activity screen, Intent data) {
		// The answer goes to the request the screen made last, which is taken from the queue, so
		// each call uses up one request.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
		idle(0);
	}

	private static String photo(String path) throws Exception {
		// Parent folders are created first so the 8×8 PNG can be written under any fresh path.
		new File(path).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(path)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return path;
	}

	/** "+" adds a weekly course for a picked student with two photos; from an empty cell, a clash is refused, then a one-off course. */
	@Test
	public void addCourse() throws Exception {
		addCourse("王五", "13800000005", -3, 8, 1);
		addCourse("王小二", "13800000006", -3, 14, 1);
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = app.get();
		idle(0);
		main.findViewById(R.id.title_right).performClick();
		AddCourseNewActivity editor = editor(main);
		editor.findViewById(R.id.title_right).performClick();
		assertEquals("请填写学生姓名", ShadowToast.getTextOfLatestToast());

		editor.findViewById(R.id.addcourse_student_detail).performClick();
		Activity picker = Robolectric.buildActivity(StudentListActivity.class).setup().get();
		idle(0);
		ListView students = picker.findViewById(R.id.contact_listview);
		// The picker lists the two students seeded above; the search text below matches just one
		// of them.
		assertEquals(2, students.getCount());
		EditText search = picker.findViewById(R.id.tv_search);
		search.setText("五");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle(0);
		assertEquals(1, students.getCount());
		shadowOf(students).performItemClick(0);
		// The picker is built directly, not from the editor's request, and its result intent is
		// handed to the editor as the answer.
		answer(editor, shadowOf(picker).getResultIntent());
		assertEquals("13800000005", text(editor, R.id.et_phone));
		type(editor, R.id.addcourse_fee, "100");
		pickTime(editor, 10, 12);
		assertEquals("(周一)10:00-12:00", text(editor, R.id.addcourse_date));
		// An hour fee of 100 over 10:00 to 12:00, two hours, gives 200.0.
		assertEquals("200.0", text(editor, R.id.addcourse_fee_total));
		type(editor, R.id.et_address, "学校");

		// The provider's query rows point to this file, and the path must be set before the
		// provider is created.
		Media.path = photo(ctx.getCacheDir() + "/7.png");
		Robolectric.buildContentProvider(Media.class).create("media");
		editor.findViewById(R.id.iv_takepic).performClick();
		popup(R.id.tv_camera).performClick();
		Intent camera = shadowOf(editor).peekNextStartedActivityForResult().intent;
		// The camera request names the output Uri. The test writes a picture there and answers
		// with no data, as for a picture saved to that Uri.
		photo(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		answer(editor, null);
		editor.findViewById(R.id.iv_takepic).performClick();
		popup(R.id.tv_gallery).performClick();
		// The gallery answer is a content Uri with id 7, which resolves through the Media provider
		// to the file written above.
		answer(editor, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(2, ((ViewGroup) editor.findViewById(R.id.layout_pic)).getChildCount());
		editor.findViewById(R.id.title_right).performClick();
		back(editor, app);
		main.findViewById(R.id.iv_shouqi).performClick();
		// Two taps on the empty 14:00 cell; the editor built afterwards shows that cell's two-hour
		// slot.
		touch(main, 14, false);
		AddCourseNewActivity other = tapCourse(main, 14);
		assertEquals("(周一)14:00-16:00", text(other, R.id.addcourse_date));
		type(other, R.id.et_studentname, "赵六");
		pickTime(other, 11, 13);
		other.findViewById(R.id.title_right).performClick();
		idle(0);
		assertFalse(other.isFinishing());
		// 11:00 to 13:00 overlaps 王五's new 10:00 to 12:00 course, so saving shows a dialog naming
		// that time and the editor stays open.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("10:00 -12:00 有课，不能在此时间段添加课程"));
		AlertDialog overlap = ShadowAlertDialog.getLatestAlertDialog();
		pickTime(other, 10, 11);
		other.findViewById(R.id.title_right).performClick();
		idle(0);
		// 10:00 to 11:00 lies wholly within 10:00 to 12:00, and a new dialog proves the clash was
		// found again.
		assertFalse("a course inside another clashes", other.isFinishing());
		assertNotSame(overlap, ShadowAlertDialog.getLatestAlertDialog());
		// addcourse_oneweek makes a one-off course, which then saves at 14:00 to 16:00 with no
		// clash.
		other.findViewById(R.id.addcourse_oneweek).performClick();
		pickTime(other, 14, 16);
		other.findViewById(R.id.title_right).performClick();
		back(other, app);

		ListView list = main.findViewById(R.id.listview);
		assertEquals(2, list.getCount());
		assertTrue(row(list, 1).startsWith("赵六 14:00"));
		ViewPager pager = main.findViewById(R.id.viewpager);
		pager.setCurrentItem(101);
		pickMonday(pager);
		assertEquals(1, list.getCount());
		// Next week holds only the weekly copy of 王五's course, with blank content since none was
		// typed.
		assertEquals("王五 10:00 13800000005 未上课 ", row(list, 0));

		pager.setCurrentItem(100);
		pickMonday(pager);
		shadowOf(list).performItemClick(0);
		AddCourseNewActivity view = editor(main);
		ViewGroup pics = view.findViewById(R.id.layout_pic);
		assertEquals(2, pics.getChildCount());
		pics.getChildAt(1).findViewById(R.id.iv_pic).performClick();
		Intent full = shadowOf(view).getNextStartedActivity();
		assertEquals(FullImageActivity.class.getName(), full.getComponent().getClassName());
		// The second picture opens FullImageActivity with a file: url.
		assertTrue(full.getStringExtra("url").startsWith("file:"));

		BmobUser.logOut(ctx);
		main.findViewById(R.id.title_right).performClick();
		idle(0);
		// With no user signed in, the title button leads to the login form instead of the editor.
		assertTrue(main.findViewById(R.id.register_getsmscode).isShown());
	}

	/** Quick mark from the grid; view, edit and save a course; delete the rest of a series, and a one-off. */
	@Test
	public void viewEditDeleteCourse() {
		// 张三 has three weekly courses from next week at 10:00, and 李四 has one course next week at
		// 14:00.
		addCourse("张三", "13800000001", 1, 10, 3);
		addCourse("李四", "13800000002", 1, 14, 1);
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = app.get();
		ViewPager pager = main.findViewById(R.id.viewpager);
		pager.setCurrentItem(101);
		idle(0);
		// A long press on 李四's course brings up a popup whose tv_yishangke marks the course as
		// held.
		touch(main, 15, true);
		popup(R.id.tv_yishangke).performClick();
		idle(0);
		pickMonday(pager);
		ListView list = main.findViewById(R.id.listview);
		assertEquals("李四 14:00 13800000002 已上课 数学", row(list, 1));
		main.findViewById(R.id.iv_shouqi).performClick();

		AddCourseNewActivity editor = tapCourse(main, 11);
		assertEquals("未上课", text(editor, R.id.addcourse_state));
		assertEquals("编辑", text(editor, R.id.title_right));
		// In view mode the title button reads 编辑; its first click enters editing, and a later
		// click saves.
		editor.findViewById(R.id.title_right).performClick();
		type(editor, R.id.et_content, "英语");
		editor.findViewById(R.id.addcourse_state).performClick();
		popup(R.id.tv_finish).performClick();
		// An end of 23:30 runs past the allowed hours, so saving is refused with a toast.
		pickTime(editor, 10, 23.5);
		editor.findViewById(R.id.title_right).performClick();
		assertEquals("课程时间只能在6-23点之间", ShadowToast.getTextOfLatestToast());
		pickTime(editor, 10, 12);
		editor.findViewById(R.id.title_right).performClick();
		back(editor, app);
		assertEquals("张三 10:00 13800000001 已上课 英语", row(list, 0));
		// Editing changes only this course, and the day still lists both courses.
		assertEquals(2, list.getCount());

		pager.setCurrentItem(102);
		idle(0);
		main.findViewById(R.id.iv_shouqi).performClick();
		editor = tapCourse(main, 11);
		editor.findViewById(R.id.title_right).performClick();
		editor.findViewById(R.id.addcourse_delete).performClick();
		// tv_delete_all removes this copy and every later one, so weeks 102 and 103 show nothing
		// on Monday.
		popup(R.id.tv_delete_all).performClick();
		back(editor, app);
		for (int page : new int[] { 102, 103 }) {
			pager.setCurrentItem(page);
			pickMonday(pager);
			assertEquals(0, list.getCount());
		}

		pager.setCurrentItem(102);
		pager.setCurrentItem(101);
		pickMonday(pager);
		shadowOf(list).performItemClick(1);
		editor = editor(main);
		editor.findViewById(R.id.title_right).performClick();
		editor.findViewById(R.id.addcourse_delete).performClick();
		// For a one-off course the delete popup hides the delete-all choice, and tv_delete removes
		// only this course.
		assertFalse(popup(R.id.tv_delete_all).isShown());
		popup(R.id.tv_delete).performClick();
		back(editor, app);
		assertEquals(1, list.getCount());
		assertTrue(row(list, 0).startsWith("张三"));
	}

	/** On a phone whose weeks start on Monday: the editor names the course's weekday, and moving it twice across New Year saves the day picked last. */
	@Test
	public void moveACourseAcrossNewYearOnAMondayFirstPhone() {
		Locale given = Locale.getDefault();
		// In Locale.GERMANY, Calendar weeks start on Monday. The default locale is JVM-wide and is
		// restored in finally, so later tests are unaffected.
		Locale.setDefault(Locale.GERMANY);
		try {
			// 31 Dec 2025 is a Wednesday, and its Monday-first week runs from 29 Dec to 4 Jan.
			Course wednesday = OlderCourseScreensTest.add(ctx, "202512311000", "202512311200");
			AddCourseNewActivity editor = Robolectric.buildActivity(AddCourseNewActivity.class,
					AddCourseNewActivity.getIntent(ctx, wednesday, false)).setup().get();
			idle(0);
			assertEquals("(周三)10:00-12:00", text(editor, R.id.addcourse_date));
			editor.findViewById(R.id.title_right).performClick();
			pickTime(editor, 5, 10, 12);
			assertEquals("(周五)10:00-12:00", text(editor, R.id.addcourse_date));
			// Thursday of that week is 1 Jan 2026, so the saved course moves into the new year
			// with its 10:00 to 12:00 hours.
			pickTime(editor, 4, 10, 12);
			assertEquals("(周四)10:00-12:00", text(editor, R.id.addcourse_date));
			editor.findViewById(R.id.title_right).performClick();
			idle(0);
			assertTrue(editor.isFinishing());
			assertEquals("202601011200", new TeacherDBHelper(ctx).getCourseByStartTime("202601011000").getEndtime());
		} finally {
			Locale.setDefault(given);
		}
	}

	/** The phone in a day-list row calls or texts that student; a row without a number offers neither. */
	@Test
	public void callOrTextStudent() {
		addCourse("张三", "13800000001", 1, 10, 1);
		addCourse("李四", "13800000002", 1, 14, 1);
		// 王五 has no phone number, so tapping that row's phone must show no popup.
		addCourse("王五", "", 1, 18, 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = main.findViewById(R.id.viewpager);
		pager.setCurrentItem(101);
		pickMonday(pager);
		ListView list = main.findViewById(R.id.listview);
		list.getChildAt(1).findViewById(R.id.tv_phone).performClick();
		popup(R.id.tv_phone).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// tv_phone starts ACTION_CALL with a tel: Uri of the row's number.
		assertEquals("tel:13800000002", call.getDataString());

		list.getChildAt(0).findViewById(R.id.tv_phone).performClick();
		popup(R.id.tv_sms).performClick();
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// tv_sms opens the messaging type with the number in the "address" extra.
		assertEquals("13800000001", sms.getStringExtra("address"));

		PopupWindow last = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		list.getChildAt(2).findViewById(R.id.tv_phone).performClick();
		// The latest popup is still the old one, so the empty number brought up none.
		assertSame(last, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	/** The day list's date for a day picked in a week that runs into the next month. */
	@Test
	public void dayOfAWeekAcrossTwoMonths() {
		int week = 0;
		// Characters 4 to 6 of the date string are the month. The loop stops at the first week
		// whose Sunday, day 6, lies in a later month than its Monday, such as a week from 29 Jan
		// to 4 Feb.
		while (TimeTools.getDate(week, 6, 0).substring(4, 6).equals(TimeTools.getDate(week, 0, 0).substring(4, 6))) {
			week++;
		}
		String sunday = TimeTools.getDate(week, 6, 0).substring(0, 8);
		// Picking the Sunday's day number, such as 4, must give the next month's date, not that
		// number in the Monday's month.
		assertEquals(sunday, TimeTools.getCurrentWeekSelected(week, Integer.parseInt(sunday.substring(6))));
	}

	/** This month is counted 1 to 12, like the other month helpers. */
	@Test
	public void currentMonthCountsFromOne() {
		// Both values are compared as numbers, so a zero-padded "03" and a plain "3" count as
		// equal.
		assertEquals(Integer.parseInt(TimeTools.getCurrentSimpleDay().substring(4, 6)), Integer.parseInt(TimeTools.getCurrentMonth()));
	}

	/** Only this week's header marks today; a later week's cell with the same day number stays plain. */
	@Test
	public void weekHeaderMarksTodayOnlyInThisWeek() {
		String today = TimeTools.getCurrentDayOfMonth();
		int week = 1, day = 0;
		// Walks day 0 to 6 and moves week on by one each time day wraps to 0, starting from next
		// week, until a cell shows today's day number.
		for (; !TimeTools.getDayOfWeek(week, day).equals(today); day = (day + 1) % 7, week += day == 0 ? 1 : 0) {
		}
		// mSelectedDay is static and survives between tests, so it is reset to keep an earlier
		// selection from colouring the cell.
		CourseNewFragment.mSelectedDay = 0;
		TimeTableTitleNewView header = new TimeTableTitleNewView(ctx);
		header.setTimeTableTitle(week);
		TextView cell = (TextView) ((ViewGroup) ((ViewGroup) header.getChildAt(0)).getChildAt(day)).getChildAt(0);
		assertEquals(ctx.getResources().getColor(R.color.text_color), cell.getCurrentTextColor());
	}

	/** The week grid shows a week of 21 students, more than it has colours. */
	@Test
	public void weekGridTakesMoreStudentsThanColours() {
		List<TimeTableModel> week = new ArrayList<TimeTableModel>();
		for (int i = 0; i < 21; i++) {
			Course c = new Course();
			c.setStudent("学生" + i);
			// i % 7 picks the weekday and i / 7 the slot: 8–10, 12–14 or 16–18. Three courses a
			// day never overlap.
			c.setStarttime(TimeTools.getDate(0, i % 7, 8 + i / 7 * 4));
			c.setEndtime(TimeTools.getDate(0, i % 7, 10 + i / 7 * 4));
			week.add(new TimeTableModel(c));
		}
		TimeTableNewViewNew grid = new TimeTableNewViewNew(ctx);
		grid.setTimeTable(week, 0);
		// Laying out 21 students completes and leaves a single child view.
		assertEquals(1, grid.getChildCount());
	}

	/** The phone's media store: a scanned file keeps its file Uri; a gallery answer points into it (one picture, id 7). */
	public static class Media extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider itself; the test sets the file before
		 * creating it.
		 */
		public static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// Any query, whatever its Uri or filter, returns the one row with id "7" and the file
			// path as its data column.
			MatrixCursor picture = new MatrixCursor(new String[] { "_id", MediaStore.Images.Media.DATA });
			picture.addRow(new Object[] { "7", path });
			return picture;
		}

		public Bundle call(String method, String arg, Bundle extras) {
			Bundle scanned = new Bundle();
			// Every call, whatever its method, returns a file Uri for arg under EXTRA_STREAM.
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return scanned;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}
}
