/*
 * Drives the app's fee screens under Robolectric against a database seeded before each test, and
 * checks sums by reading the text of list rows and labels. openFeeTab writes lessons and payments
 * through TeacherDBHelper, then builds MainActivity and opens the fee tab, so every test starts
 * there. The click helpers idle the main looper after each click, so work a click posted has run
 * before any view is read. Screens the app starts are built by hand from the intent that main
 * started last.
 */
package com.welvilin.teacher.ui.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvilin.teacher.MainActivity;
import com.welvilin.teacher.R;
import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.model.Fee;
import com.welvilin.teacher.model.Student;
import com.welvilin.teacher.third.pickerview.lib.WheelView;
import com.welvilin.teacher.tools.TimeTools;
import com.welvilin.teacher.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;

/** The fee tab: fees by student and by period, recording a payment, a student's record. */
@RunWith(RobolectricTestRunner.class)
public class FeeJobsTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final TeacherDBHelper db = new TeacherDBHelper(ctx);
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	/** Lessons held today: 张三 2h + 1.5h at 100, 李四 1h at 80; 张三 paid 200 and 100. */
	@Before
	public void openFeeTab() {
		// Runs AsyncTask background work inline on the calling thread; results posted back to the
		// main thread still need the looper idles that the click helpers do.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		lesson("张三", 100, 2);
		lesson("张三", 100, 1.5);
		lesson("李四", 80, 1);
		// Both payments go to 张三 at the same hour fee as his lessons, so the rows below expect 200
		// + 100 = 300 paid against 350 due.
		for (int paid : new int[] { 200, 100 }) {
			Fee fee = new Fee();
			fee.setStudent("张三");
			fee.setTime(TimeTools.getTime(new Date()));
			fee.setFee(paid);
			db.addFee(fee, student("张三", 100));
		}
		// The activity is built only after the seeding, so its first load already sees these
		// lessons and payments.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		click(main, R.id.tab_fee);
	}

	private Student student(String name, int hourfee) {
		Student s = new Student();
		s.setStudent(name);
		s.setHourfee(hourfee);
		return s;
	}

	private void lesson(String name, int hourfee, double hour) {
		Course c = new Course();
		c.setStudent(name);
		// Start and end are the same instant, yet the expected totals are 2 + 1.5 = 3.5 hours for
		// 张三, so the hours come from setHour and not from the time span.
		c.setStarttime(TimeTools.getTodayStart());
		c.setEndtime(TimeTools.getTodayStart());
		c.setAddress("学校");
		c.setContent("数学");
		c.setHour(hour);
		c.setHourfee(hourfee);
		db.addCourse(c, student(name, hourfee), 1);
	}

	private static void click(Activity screen, int id) {
		click(screen.findViewById(id));
	}

	private static void click(View view) {
		view.performClick();
		// Runs what the click posted to the main thread, such as list reloads and started screens,
		// before the caller reads any view.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View root, int... ids) {
		StringBuilder out = new StringBuilder();
		for (int id : ids) {
			// Joins the texts of the ids with single spaces, in argument order; an id that is not
			// under root gives null and fails here with a NullPointerException.
			out.append(out.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
		}
		return out.toString();
	}

	private static String text(Activity screen, int... ids) {
		return text(screen.getWindow().getDecorView(), ids);
	}

	private static String rows(Activity screen, int... ids) {
		ListView list = (ListView) screen.findViewById(R.id.listview);
		StringBuilder out = new StringBuilder();
		// Only rows the ListView has laid out as children are read, one line per row, each ending
		// in a newline.
		for (int i = 0; i < list.getChildCount(); i++) {
			out.append(text(list.getChildAt(i), ids)).append('\n');
		}
		return out.toString();
	}

	private String studentRows() {
		return rows(main, R.id.fee_name, R.id.time_total, R.id.fee_total, R.id.fee_paid, R.id.fee_owe);
	}

	/**
	 * Index counts laid-out children, so 0 is the first row shown; the expected order puts 李四 at 0
	 * and 张三 at 1.
	 */
	private View row(Activity screen, int i) {
		return ((ListView) screen.findViewById(R.id.listview)).getChildAt(i);
	}

	@Test
	public void feesByStudentAndByPeriodThenDeleteAStudent() {
		// 李四 is 1h × 80 = 80 due with nothing paid; 张三 is (2 + 1.5)h × 100 = 350 due, 300 paid, 50
		// owed.
		assertEquals("李四 1.0小时 应收 80.0元 实收 0.0元 欠款 80.0元\n"
				+ "张三 3.5小时 应收 350.0元 实收 300.0元 欠款 50.0元\n", studentRows());
		click(main, R.id.tab_time);
		// Every lesson and payment is dated today, so day, month and year show the same sums: 1 +
		// 3.5 = 4.5h, 80 + 350 = 430 due, 300 paid, 130 owed.
		String period = "4.5小时 应收 430.0元 实收 300.0元 欠款 130.0元";
		assertEquals(period, text(main, R.id.tv_day_course, R.id.tv_day_yingshou, R.id.tv_day_shishou, R.id.tv_day_yue));
		assertEquals(period, text(main, R.id.tv_month_course, R.id.tv_month_yingshou, R.id.tv_month_shishou, R.id.tv_month_yue));
		assertEquals(period, text(main, R.id.tv_year_course, R.id.tv_year_yingshou, R.id.tv_year_shishou, R.id.tv_year_yue));

		click(main, R.id.tab_course);
		assertEquals("the fee screens leave with their tab", 1, main.getSupportFragmentManager().getFragments().size());
		click(main, R.id.tab_fee);
		// Row 1 is 张三; the year totals checked afterwards hold only 李四's 1h, 80 due and 0 paid, so
		// his lessons and payments go with him.
		click(row(main, 1).findViewById(R.id.tv_delete));
		assertEquals("李四 1.0小时 应收 80.0元 实收 0.0元 欠款 80.0元\n", studentRows());
		click(main, R.id.tab_time);
		assertEquals("1.0小时 应收 80.0元 实收 0.0元", text(main, R.id.tv_year_course, R.id.tv_year_yingshou, R.id.tv_year_shishou));
	}

	@Test
	public void recordAPayment() {
		// Row 0 is 李四, who has paid nothing yet.
		click(row(main, 0).findViewById(R.id.iv_add));
		AddFeeNewActivity add = Robolectric.buildActivity(AddFeeNewActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("李四", text(add, R.id.addfee_student));
		// Saving with the amount left empty shows a toast and keeps the screen open.
		click(add, R.id.title_right);
		assertEquals("请填写缴费金额", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		((EditText) add.findViewById(R.id.addfee_fee)).setText("100");
		// Hour item 0 and minute item 1 on the picker give the 00:01 that is read back from the
		// label below.
		click(add, R.id.addfee_day);
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) picker.getContentView().findViewById(R.id.hour)).setCurrentItem(0);
		((WheelView) picker.getContentView().findViewById(R.id.min)).setCurrentItem(1);
		click(picker.getContentView().findViewById(R.id.btnSubmit));
		assertTrue(text(add, R.id.addfee_day).endsWith(" 00:01"));
		click(add, R.id.rb_method_4);
		assertEquals("微信", text(add, R.id.tv_pay_method));
		click(add, R.id.title_right);
		assertTrue(add.isFinishing());

		// Cycling main through pause and resume, then idling, lets its fee list show the payment
		// saved on the other screen.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		// 100 paid against 80 due: the last column becomes 余额 20.0元, a credit, where a row still
		// owing shows 欠款.
		assertEquals("李四 1.0小时 应收 80.0元 实收 100.0元 余额 20.0元", text(row(main, 0),
				R.id.fee_name, R.id.time_total, R.id.fee_total, R.id.fee_paid, R.id.fee_owe));
		Fee saved = db.getFee("李四").get(0);
		assertEquals("微信", Constants.getMethodStr(saved.getMethod()));
		// The stored time keeps the first 8 characters of today's start and ends with 0001, the
		// picked hour 00 and minute 01.
		assertEquals(TimeTools.getTodayStart().substring(0, 8) + "0001", saved.getTime());
	}

	@Test
	public void aPaymentTooLargeToStoreIsRefused() {
		click(row(main, 0).findViewById(R.id.iv_add));
		AddFeeNewActivity add = Robolectric.buildActivity(AddFeeNewActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) add.findViewById(R.id.addfee_fee)).setText("3000000000");
		click(add, R.id.title_right);
		assertEquals("请填写正确的缴费金额", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		assertEquals(0, db.getFee("李四").size());
	}

	@Test
	public void aStudentsRecordDeleteAPaymentAndShare() {
		ListView list = (ListView) main.findViewById(R.id.listview);
		// Item 1 is 张三; clicking it starts his record screen.
		list.performItemClick(list.getChildAt(1), 1, 1);
		StudentNewActivity record = Robolectric.buildActivity(StudentNewActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("张三", text(record, R.id.title_middle));
		// Payments are numbered from the count down, so the 200 payment shows as 2 and the 100
		// payment as 1.
		assertEquals("2. 200\n1. 100\n", rows(record, R.id.tv_id, R.id.tv_pay_detail));
		// Deleting row 1, the 100 payment, renumbers what is left: 200 becomes item 1.
		click(row(record, 1).findViewById(R.id.tv_delete));
		assertEquals("1. 200\n", rows(record, R.id.tv_id, R.id.tv_pay_detail));
		assertEquals(1, db.getFee("张三").size());
		// With his last payment deleted, every lesson of 张三 must be back to unpaid (ispay 0).
		click(row(record, 0).findViewById(R.id.tv_delete));
		for (Course lesson : db.getCourse("张三")) {
			assertEquals("no payment left: every lesson unpaid", 0, lesson.getIspay());
		}
		click(record, R.id.tab_time);
		// The record's time tab lists his two lessons, one row each.
		assertEquals(2, ((ListView) record.findViewById(R.id.listview)).getChildCount());

		// title_right saves a screenshot as Screen_1.png in the download directory and opens a
		// share popup.
		click(record, R.id.title_right);
		assertTrue(new File(Constants.getDownloadDir(), "Screen_1.png").length() > 0);
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		click(share.getContentView().findViewById(R.id.tv_weixin));
		assertEquals("分享成功.", ShadowToast.getTextOfLatestToast());
	}
}
