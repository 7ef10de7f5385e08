/*
 * Dialog without a title bar that takes its layout at construction; the feature is requested
 * before setContentView, as the platform requires.
 */
package com.brarotro.common.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 使用给定布局、无标题栏的对话框
 */
public class UmpayCustomDialog extends Dialog {

	public UmpayCustomDialog(Context context, int layoutResId) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutResId);
	}
}
