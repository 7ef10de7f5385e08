/*
 * Launches MainActivity as the launcher does, then clicks the fee tab and the settings tab. After
 * the launch and after each click, the paused looper is idled and the test checks which fragment
 * fills R.id.content and which child fragment or view it shows.
 */
package com.welvilin.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.welvilin.teacher.ui.course.CourseNewFragment;
import com.welvilin.teacher.ui.fee.FeeNewFragment;
import com.welvilin.teacher.ui.fee.FeeStudentFragment;
import com.welvilin.teacher.ui.setting.LoginFragment;
import com.welvilin.teacher.ui.setting.SettingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The launcher opens the course tab; the fee and settings tabs open their screens. */
@RunWith(RobolectricTestRunner.class)
public class TeacherStartTest {

	@Before
	public void runTasksInline() {
		// AsyncTasks run inline, so fragment loads finish within the same idle() that follows each
		// tab click.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@Test
	public void launcherOpensTheThreeTabs() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Without any click, the course tab is the one shown, with its week grid visible.
		assertTrue(shown(main) instanceof CourseNewFragment);
		assertTrue(main.findViewById(R.id.weekGriwView).isShown());

		main.findViewById(R.id.tab_fee).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(main) instanceof FeeNewFragment);
		Fragment list = shown(main).getChildFragmentManager().findFragmentById(R.id.layout_content);
		assertTrue(list instanceof FeeStudentFragment);
		// Nothing is added in this test, so the fee list's l_empty view is visible.
		assertEquals(View.VISIBLE, main.findViewById(R.id.l_empty).getVisibility());

		main.findViewById(R.id.tab_set).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment setting = shown(main);
		assertTrue(setting instanceof SettingFragment);
		// The settings fragment holds LoginFragment in its own child container, so the check goes
		// through getChildFragmentManager.
		assertTrue(setting.getChildFragmentManager().findFragmentById(R.id.setting_content) instanceof LoginFragment);
		assertTrue(main.findViewById(R.id.register_getsmscode).isShown());
	}

	private static Fragment shown(MainActivity main) {
		// Returns whichever fragment currently fills the activity's content container.
		return main.getSupportFragmentManager().findFragmentById(R.id.content);
	}
}
