/*
 * Signs in through the settings tab: the six-digit code is read from the text recorded by
 * BmobSMS.sentTexts, a wrong code is refused, then the test checks the profile, the reminder
 * checkbox kept in shared preferences, and logging out. A second test checks that asking for a
 * code alone leaves no account to log into. Each test builds its own MainActivity, and the click
 * helper idles the main looper after each click.
 */
package com.welvilin.teacher.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.bmob.v3.BmobSMS;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.SaveListener;

import com.welvilin.teacher.MainActivity;
import com.welvilin.teacher.R;
import com.welvilin.teacher.model.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The settings tab: sign in with an SMS code, the profile, the reminder switch, log out. */
@RunWith(RobolectricTestRunner.class)
public class SignInSettingsTest {
	private MainActivity main;

	private void click(int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void type(int id, String text) {
		((TextView) main.findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void signInWithSmsCodeThenReminderSwitchAndLogOut() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(R.id.tab_set);
		// Typed with spaces; the profile later shows 13800138000, so the spaces are gone before
		// the number becomes the user name.
		type(R.id.register_username, "138 0013 8000");
		click(R.id.register_getsmscode);
		// The first recorded text carries the code; find() takes its first run of six digits,
		// which group() returns below.
		Matcher code = Pattern.compile("\\d{6}").matcher(BmobSMS.sentTexts(main).get(0));
		assertTrue(code.find());

		// Five digits, so it can never equal the six-digit code.
		type(R.id.register_smscode, "12345");
		click(R.id.register_login);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		type(R.id.register_smscode, code.group());
		click(R.id.register_login);
		assertEquals("ID：13800138000", text(R.id.tv_username));
		String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
		assertTrue(text(R.id.tv_version).endsWith(" " + version));

		click(R.id.cb_kai);
		// Unchecking stores REMINDER_CANCEL under reminderset in the teacher preferences; the -1
		// default makes a missing key fail the check.
		assertEquals(Constants.REMINDER_CANCEL, main.getSharedPreferences("teacher", 0).getInt("reminderset", -1));
		// Leaving the tab and coming back must show the stored choice, so the box stays unchecked.
		click(R.id.tab_course);
		click(R.id.tab_set);
		assertFalse(((CheckBox) main.findViewById(R.id.cb_kai)).isChecked());

		click(R.id.layout_logout);
		assertTrue(main.findViewById(R.id.register_getsmscode).isShown());
		// After logging out, the field still holds the number without its spaces.
		assertEquals("13800138000", text(R.id.register_username));
	}

	@Test
	public void askingForACodeMakesNoAccountYet() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(R.id.tab_set);
		type(R.id.register_username, "13800138001");
		click(R.id.register_getsmscode);
		boolean[] signedIn = new boolean[1];
		// Logging in directly with the number and any password must fail, because asking for a
		// code creates no user.
		BmobUser user = new BmobUser();
		user.setUsername("13800138001");
		user.setPassword("123456");
		user.login(main, new SaveListener() {
			public void onSuccess() {
				signedIn[0] = true;
			}

			public void onFailure(int code, String msg) {
			}
		});
		// Lets a callback that was posted to the main thread run before signedIn is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(signedIn[0]);
	}
}
