/*
 * CustomDialog variant that shows the layout's title area and fills it from setTitle; its builder
 * reuses the default layout and the build() rules.
 */
package app.sydalia.com.lessionadd.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.sydalia.com.lessionadd.R;

/**
 * 带标题的提示对话框
 */
public class CustomDialogTitle extends CustomDialog {

	public CustomDialogTitle(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {
		private String title;

		public Builder(Context context) {
			super(context);
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		@Override
		public Dialog create() {
			Dialog dialog = build(new CustomDialogTitle(context));
			// Runs after build(), which hid the title; if setTitle was never called the title
			// shows empty.
			dialog.findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
			((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
			return dialog;
		}
	}
}
