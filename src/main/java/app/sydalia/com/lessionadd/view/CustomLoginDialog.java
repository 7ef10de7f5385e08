/*
 * Dialog built from dialog_login with the usual message and buttons. isChooesStu reads the stuRb
 * radio button each time it is called, so calling it from a button listener gives the current
 * choice.
 */
package app.sydalia.com.lessionadd.view;

import android.content.Context;
import android.widget.RadioButton;

import app.sydalia.com.lessionadd.R;

/**
 * 首次登录时选择身份（学生或老师）的对话框
 */
public class CustomLoginDialog extends CustomDialog {

	public CustomLoginDialog(Context context) {
		super(context);
	}

	/**
	 * @return 是否选择了学生
	 */
	public boolean isChooesStu() {
		return ((RadioButton) findViewById(R.id.stuRb)).isChecked();
	}

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context, R.layout.dialog_login);
		}

		/**
		 * The narrowed return type lets callers use isChooesStu without a cast.
		 */
		@Override
		public CustomLoginDialog create() {
			return build(new CustomLoginDialog(context));
		}
	}
}
