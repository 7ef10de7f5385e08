/*
 * Dialog built from dialog_radio with the usual message and buttons; create() also keeps the
 * layout's danciRb button in the builder.
 */
package app.sydalia.com.lessionadd.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.RadioButton;

import app.sydalia.com.lessionadd.R;

/**
 * 提示对话框，另可选择“单次”或“每周”
 */
public class CustomRadioDialog extends CustomDialog {

	public CustomRadioDialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {
		private RadioButton danciRb;

		public Builder(Context context) {
			super(context, R.layout.dialog_radio);
		}

		@Override
		public Dialog create() {
			Dialog dialog = build(new CustomRadioDialog(context));
			// Stored in the builder, so it refers to the last dialog this builder created, and it
			// is null before create().
			danciRb = (RadioButton) dialog.findViewById(R.id.danciRb);
			return dialog;
		}

		/**
		 * “单次”选项，create() 之后可用
		 */
		public RadioButton getDanciRb() {
			return danciRb;
		}
	}
}
