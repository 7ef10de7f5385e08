/*
 * Robolectric tests that drive the minute alarm and a push broadcast through MainActivity, the
 * services they start and the notifications those services post. Each test checks that the course
 * whose end time matches is set to state 1, and that a tap on a notification, then on a popup
 * button, opens the course editor or signs off the next course. MainActivity is set up before
 * every test with AsyncTasks run inline. A service start is only recorded, so each test builds the
 * service from the recorded intent and idles the main looper before it reads notifications or
 * popups.
 */
package com.welvilin.teacher;

import static com.welvilin.teacher.OlderCourseScreensTest.add;
import static com.welvilin.teacher.OlderCourseScreensTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.PopupWindow;

import cn.bmob.push.PushConstants;

import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.service.CheckNewService;
import com.welvilin.teacher.service.PushService;
import com.welvilin.teacher.tools.TimeTools;
import com.welvilin.teacher.ui.course.AddCourseNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The minute alarm and a push message remind of coming courses and sign off ended ones. */
@RunWith(RobolectricTestRunner.class)
public class RemindersAndSignOffTest {
	/**
	 * Courses are added and read through a helper built on the same Application context that the
	 * activity and services run under.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final TeacherDBHelper db = new TeacherDBHelper(app);
	private ActivityController<MainActivity> main;

	@Before
	public void startMain() {
		// AsyncTask work runs on the calling thread, so one idle() finishes any loading the
		// activity starts instead of leaving it on a pool thread the test never waits for.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// setup() takes the activity through create, start and resume; the controller is kept so
		// tests can deliver new intents to the same instance.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
	}

	@Test
	public void minuteAlarmRemindsAndSignsOff() throws Exception {
		// Waits while the clock is past second 45. This leaves at least about 14 seconds for the
		// rest of the test, so now still names the current minute when the service runs; at
		// 12:30:50 it sleeps until 12:31:00.
		while (Calendar.getInstance().get(Calendar.SECOND) > 45) {
			Thread.sleep(500);
		}
		String now = TimeTools.getTimeMinutesLater(0);
		String inAnHour = TimeTools.getTimeMinutesLater(60);
		add(app, inAnHour, TimeTools.getTimeMinutesLater(120));
		// This course started an hour ago and ends exactly now, so it is the one the alarm should
		// sign off.
		add(app, TimeTools.getTimeMinutesLater(-60), now);
		Course ended = db.getCourseByEndTime(now);
		// Resetting to state 0 means the later check for state 1 can pass only if the service
		// changed it.
		ended.setState(0);
		db.updateCourseState(ended);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The alarm MainActivity scheduled repeats every 60 000 ms, once a minute.
		assertEquals(60 * 1000, alarm.getIntervalMs());
		alarms.fireAlarm(alarm);
		idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(CheckNewService.class.getName(), started.getComponent().getClassName());
		// Firing the alarm only records the service start, so the service is built from that
		// intent and its start command is run by hand.
		Robolectric.buildService(CheckNewService.class, started).create().startCommand(0, 1);
		idle();

		assertEquals(1, db.getCourseByEndTime(now).getState());
		Intent tap = tapOnlyNotification();
		assertEquals("type_reminder", tap.getStringExtra("type"));
		// The tapped screen is singleTask, so the tap is delivered to the running MainActivity
		// through newIntent rather than to a new instance.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(tap.getComponent(), 0).launchMode);
		main.newIntent(tap);
		clickInPopup(R.id.tv_see);
		Intent editor = shadowOf(app).getNextStartedActivity();
		assertEquals(AddCourseNewActivity.class.getName(), editor.getComponent().getClassName());
		// The editor receives the coming course as the Serializable extra "course", and its start
		// time identifies it.
		assertEquals(inAnHour, ((Course) editor.getSerializableExtra("course")).getStarttime());

		// A copy of the tap intent with the type switched to "type_sign" brings up the popup whose
		// tv_sign button sets the coming course to state 1.
		main.newIntent(new Intent(tap).putExtra("type", "type_sign"));
		clickInPopup(R.id.tv_sign);
		assertEquals(1, db.getCourseByStartTime(inAnHour).getState());
	}

	@Test
	public void pushMessageRemindsAndSignsOff() {
		// The two courses are on a far-off date so the clock never makes them past; the message
		// time below equals the end of the 10:00 to 12:00 course.
		add(app, "209901051300", "209901051500");
		add(app, "209901051000", "209901051200");
		// The broadcast is limited to the app's package and carries the JSON body under Bmob's
		// push extra. The receiver posts one notification that opens MainActivity and starts
		// PushService.
		app.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE).setPackage(app.getPackageName())
				.putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, "{\"alert\":\"上课了\",\"time\":\"209901051200\"}"));
		idle();
		assertEquals(MainActivity.class.getName(), tapOnlyNotification().getComponent().getClassName());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
		idle();

		// The service signs off the course that ends at the message time and posts a second
		// notification next to the first.
		assertEquals(1, db.getCourseByEndTime("209901051200").getState());
		assertEquals(2, shadowOf(notifications()).getAllNotifications().size());
		clickInPopup(R.id.tv_see);
		Course seen = (Course) shadowOf(app).getNextStartedActivity().getSerializableExtra("course");
		// The popup's tv_see opens the course that starts at 13:00, the one after the signed-off
		// course.
		assertEquals("209901051300", seen.getStarttime());
	}

	@Test
	public void eachPushReminderOpensItsOwnCourse() {
		add(app, "209901051300", "209901051500");
		add(app, "209901061300", "209901061500");
		for (String time : new String[] { "209901051200", "209901061200" }) {
			app.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE).setPackage(app.getPackageName())
					.putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, "{\"time\":\"" + time + "\"}"));
			idle();
			Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
			idle();
			// The paused looper clock moves on a second before the next message, so the two rounds
			// are not posted at the same instant.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		List<String> opened = new ArrayList<>();
		for (Notification shown : shadowOf(notifications()).getAllNotifications()) {
			try {
				shown.contentIntent.send();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			idle();
			opened.add(((Course) shadowOf(app).getNextStartedActivity().getSerializableExtra("course")).getStarttime());
		}
		// Sorting makes the check ignore the order in which notifications are listed; the check is
		// only that each opens a different course.
		Collections.sort(opened);
		assertEquals(Arrays.asList("209901051300", "209901061300"), opened);
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** Taps the only notification shown and returns the screen it starts. */
	private Intent tapOnlyNotification() {
		// Exactly one notification must be showing; with more, the tap would be ambiguous.
		List<Notification> shown = shadowOf(notifications()).getAllNotifications();
		assertEquals(1, shown.size());
		try {
			shown.get(0).contentIntent.send();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		idle();
		// Returns the activity start recorded after the tap and removes it from the queue, so a
		// later read sees the next one.
		return shadowOf(app).getNextStartedActivity();
	}

	private void clickInPopup(int id) {
		// Idles first so a popup shown by posted work exists. getLatestPopupWindow is the app's
		// most recent popup, which must still be showing before the click.
		idle();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(id).performClick();
	}
}
