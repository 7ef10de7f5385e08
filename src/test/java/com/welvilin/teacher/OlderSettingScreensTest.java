/*
 * Drives the older settings tab and the register and login screens, and checks the
 * SharedPreferences file named teacher, the Bmob current user and the Bmob course store.
 * showOldSettings opens the main screen and swaps in SetFragment, and tests that use it must call
 * it before looking up views through main. Logout runs in LogoutService, which the test starts
 * itself and then waits on with polling until the user is signed out.
 */
package com.welvilin.teacher;

import static com.welvilin.teacher.OlderCourseScreensTest.add;
import static com.welvilin.teacher.OlderCourseScreensTest.cloudCourses;
import static com.welvilin.teacher.OlderCourseScreensTest.idle;
import static com.welvilin.teacher.OlderCourseScreensTest.logIn;
import static com.welvilin.teacher.OlderCourseScreensTest.open;
import static com.welvilin.teacher.OlderCourseScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.BmobSMS;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.SaveListener;

import com.welvilin.teacher.fragment.SetFragment;
import com.welvilin.teacher.model.Constants;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.model.MyUser;
import com.welvilin.teacher.service.LogoutService;
import com.welvilin.teacher.tools.UserTools;
import com.welvilin.teacher.ui.setting.SettingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The older settings tab (reminders, sign mode, logout with upload) and the older login screens. */
@RunWith(RobolectricTestRunner.class)
public class OlderSettingScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("teacher", 0);
	/**
	 * Set by showOldSettings.
	 */
	private MainActivity main;

	@Before
	public void runTasksInline() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private void showOldSettings() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getSupportFragmentManager().beginTransaction().replace(R.id.content, new SetFragment()).commitNow();
		idle();
	}

	@Test
	public void oldSettingsTurnRemindersOffAndPickTheSignMode() {
		showOldSettings();
		main.findViewById(R.id.set_reminder).performClick();
		// The fallback given to getInt differs from the expected value, so a missing key fails the
		// check.
		assertEquals(Constants.REMINDER_CANCEL, prefs.getInt("reminderset", Constants.REMINDER_AUTO));
		main.findViewById(R.id.set_sign).performClick();
		Activity signMode = open(shadowOf(app).getNextStartedActivity());
		signMode.findViewById(R.id.setsign_hand).performClick();
		assertEquals(Constants.SIGN_HAND, prefs.getInt("signset", Constants.SIGN_AUTO));
	}

	@Test
	public void logoutUploadsTheLocalDataThenSignsOut() {
		logIn(app);
		String teacher = UserTools.getCurrentUser(app);
		add(app, "201501051000", "201501051200");
		showOldSettings();
		main.findViewById(R.id.set_login).performClick();
		// The click only requests the service; the test then creates and starts it itself with
		// that intent.
		Intent logout = shadowOf(app).getNextStartedService();
		assertEquals(LogoutService.class.getName(), logout.getComponent().getClassName());
		Robolectric.buildService(LogoutService.class, logout).create().startCommand(0, 1);
		// The upload and sign-out run off the main thread, so the test polls until no user is
		// current.
		waitFor(() -> BmobUser.getCurrentUser(app) == null);
		idle();
		// After logout the content area shows the newer SettingFragment.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SettingFragment);

		// The course added before logout is in the cloud under the teacher captured before signing
		// out, since no user is current afterwards.
		List<Course> uploaded = cloudCourses(app, teacher);
		assertEquals(1, uploaded.size());
		assertEquals("201501051000", uploaded.get(0).getStarttime());
	}

	@Test
	public void registerScreenLogsInWithTheTextedCode() {
		Activity register = open(new Intent(app, RegisterActivity.class));
		((TextView) register.findViewById(R.id.register_username)).setText("13900000000");
		register.findViewById(R.id.register_getsmscode).performClick();
		idle();
		// The code is the first run of six digits in the first text sent.
		Matcher code = Pattern.compile("\\d{6}").matcher(BmobSMS.sentTexts(app).get(0));
		assertTrue(code.find());
		((TextView) register.findViewById(R.id.register_smscode)).setText(code.group());
		register.findViewById(R.id.register_login).performClick();
		idle();
		assertEquals("13900000000", BmobUser.getCurrentUser(app).getUsername());
		// Logging in also stores the phone number in prefs.
		assertEquals("13900000000", prefs.getString("phone", ""));
		assertTrue(register.isFinishing());
	}

	@Test
	public void loginScreenLogsInItsAccount() {
		MyUser demo = new MyUser();
		demo.setUsername("li.ming@mail.example");
		demo.setPassword("secret7");
		demo.signUp(app, new SaveListener() {
			public void onSuccess() {
			}

			public void onFailure(int code, String msg) {
			}
		});
		// Signing up does not log the account in, so the current user seen later comes from the
		// login screen.
		idle();
		assertNull(BmobUser.getCurrentUser(app));
		Activity login = open(new Intent(app, LoginActivity.class));
		View titleRoot = (View) login.findViewById(R.id.title_middle).getParent();
		// The custom title view must be as tall as its container.
		assertEquals("whole custom title", titleRoot.getHeight(), ((View) titleRoot.getParent()).getHeight());
		((TextView) login.findViewById(R.id.login_email)).setText("li.ming@mail.example");
		((TextView) login.findViewById(R.id.login_password)).setText("secret7");
		login.findViewById(R.id.login).performClick();
		idle();
		assertEquals("li.ming@mail.example", BmobUser.getCurrentUser(app).getUsername());
	}
}
