/*
 * Title-less dialog whose Builder collects a message and two optional buttons. build() then fills
 * any dialog from a layout: it hides the title area, sets the message, and shows or hides each
 * button. Subclass builders pass another layout and call build() on their own dialog type, so the
 * same rules hold for every variant.
 */
package app.sydalia.com.lessionadd.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.sydalia.com.lessionadd.R;

/**
 * 提示对话框：一段文字和确定、取消两个按钮
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		// Must run before setContentView, which build() calls later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		protected final Context context;
		private final int layoutResId;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			// The layout must contain views with the ids confirm and cancel, as setButton casts
			// and uses them directly.
			this(context, R.layout.layout_dialog);
		}

		protected Builder(Context context, int layoutResId) {
			this.context = context;
			this.layoutResId = layoutResId;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public Dialog create() {
			return build(new CustomDialog(context));
		}

		/**
		 * 给对话框设置布局、文字和按钮；没有设置的按钮不显示，按钮没有监听时点击即关闭
		 */
		protected <T extends Dialog> T build(T dialog) {
			dialog.setContentView(layoutResId);
			View title = dialog.findViewById(R.id.layout_title);
			// The title view is optional; CustomDialogTitle makes it visible again after build().
			if (title != null) {
				title.setVisibility(View.GONE);
			}
			TextView content = (TextView) dialog.findViewById(R.id.tv_content);
			if (content != null) {
				content.setText(message);
			}
			// A listener gets the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, so one listener
			// can serve both buttons; it must dismiss the dialog itself if the dialog should
			// close.
			setButton(dialog, R.id.confirm, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, R.id.cancel, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private void setButton(final Dialog dialog, int id, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = (Button) dialog.findViewById(id);
			// A null label hides the button, so a builder that never calls setNegativeButton gives
			// a one-button dialog.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
