/*
 * Screens share one toast and one loading dialog per activity. The dialog is built once with the
 * first context passed and reused afterwards.
 */
package com.welvilin.teacher;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Base of the teacher screens: one reused toast and the round progress dialog, as in BaseFragment.
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * Reused through setText, so quick calls replace the text shown instead of queuing several
	 * toasts.
	 */
	Toast mToast;
	public AlertDialog dialog;

	public void ShowToast(String text) {
		// Null or empty text shows nothing.
		if (!TextUtils.isEmpty(text)) {
			if (mToast == null) {
				mToast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
			} else {
				mToast.setText(text);
			}
			mToast.show();
		}
	}

	public void showRoundProcessDialog(Context c, String title) {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(c).create();
		}
		// A call while the dialog is already showing only refreshes its layout and title.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		// Set after show() on every call, because AlertDialog installs its own content when first
		// shown and would replace a layout set earlier.
		dialog.setContentView(R.layout.loading_dialog);
		TextView t = (TextView) dialog.findViewById(R.id.title);
		t.setText(title);
	}

	public void dismissRoundProcessDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
