package com.welvilin.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The README's start command for the teacher app (not part of the test suite): launches
 * MainActivity as the launcher does and prints the texts its screen shows, tab by tab: the
 * tab's page, then the tab bar.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTeacherApp {

	@Test
	public void start() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int tab : new int[] { R.id.tab_course, R.id.tab_fee, R.id.tab_set }) {
			main.findViewById(tab).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			StringBuilder screen = new StringBuilder();
			print(main.getSupportFragmentManager().findFragmentById(R.id.content).getView(), screen);
			print(main.findViewById(R.id.rg_tab), screen);
			System.out.println("== " + ((TextView) main.findViewById(tab)).getText() + " ==\n" + screen);
		}
	}

	public static void print(View view, StringBuilder out) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) {
				out.append(text.getText().toString().replace('\n', ' ')).append('\n');
			} else if (text.getHint() != null) {
				out.append('[').append(text.getHint()).append("]\n");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
