/*
 * Static helpers shared by the UI. They map payment-method codes to Chinese labels, resolve a
 * per-student color or drawable resource from an index, and write a signed amount into a TextView
 * as a debt or balance with a status color. They also build the external download directory and
 * hide the soft keyboard.
 */
package com.welvilin.teacher.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.welvilin.teacher.R;

import java.io.File;

public class Constants {
	/**
	 * Payment-method codes 0 to 4. getMethodStr gives each its own label, and any other value gets
	 * the same label as code 0.
	 */
	private static final int PAY_METHOD_OTHER = 0;
	private static final int PAY_METHOD_MONEY = 1;
	private static final int PAY_METHOD_CARD = 2;
	private static final int PAY_METHOD_ZHIFUBAO = 3;
	private static final int PAY_METHOD_WEIXIN = 4;

	public static String getMethodStr(int method) {
		String str = "其他";
		switch (method) {
			case PAY_METHOD_OTHER:
				str = "其他";
				break;
			case PAY_METHOD_MONEY:
				str = "现金";
				break;
			case PAY_METHOD_CARD:
				str = "银行转账";
				break;
			case PAY_METHOD_ZHIFUBAO:
				str = "支付宝";
				break;
			case PAY_METHOD_WEIXIN:
				str = "微信";
				break;
			default:
				break;
		}
		return str;
	}
	public static final String PARAM_STUDENT_NAME = "param_student_name";
	
	//下载目录
	public static String getDownloadDir(){
		// The path sits under the external storage root. mkdirs creates any missing parents, and
		// the path is returned whether or not creation succeeded.
		String path = Environment.getExternalStorageDirectory()+"/kejiajia";
		File file=new File(path);
		if (!file.exists()) {
			file.mkdirs();//创建父目录
		}
		return path;
	}

	/*************************************************   int  ******************************************************/
	public static final int STUDENG_COLOR_NUM = 20;
	/**
	 * Returns a color resource id, not a color value. Indices 0 to 18 pick student_1 to
	 * student_19; 19 and any value outside 0..19, including negatives, give student_1.
	 */
	public static int getstudengColor(int num){
		int color = R.color.student_1;
		switch (num){
			case 0:color = R.color.student_1;break;
			case 1:color = R.color.student_2;break;
			case 2:color = R.color.student_3;break;
			case 3:color = R.color.student_4;break;
			case 4:color = R.color.student_5;break;
			case 5:color = R.color.student_6;break;
			case 6:color = R.color.student_7;break;
			case 7:color = R.color.student_8;break;
			case 8:color = R.color.student_9;break;
			case 9:color = R.color.student_10;break;
			case 10:color = R.color.student_11;break;
			case 11:color = R.color.student_12;break;
			case 12:color = R.color.student_13;break;
			case 13:color = R.color.student_14;break;
			case 14:color = R.color.student_15;break;
			case 15:color = R.color.student_16;break;
			case 16:color = R.color.student_17;break;
			case 17:color = R.color.student_18;break;
			case 18:color = R.color.student_19;break;
			case 19:color = R.color.student_1;break;
		}
		return color;
	}
	/*************************************************   Drawable  ******************************************************/
	public static int getstudengDrawable(int num){
		// Same index mapping as getstudengColor but over the studeng_color_ drawables: 0 to 18
		// give 1 to 19, and every other value gives 1.
		int color = R.drawable.studeng_color_1;
		switch (num){
			case 0:color = R.drawable.studeng_color_1;break;
			case 1:color = R.drawable.studeng_color_2;break;
			case 2:color = R.drawable.studeng_color_3;break;
			case 3:color = R.drawable.studeng_color_4;break;
			case 4:color = R.drawable.studeng_color_5;break;
			case 5:color = R.drawable.studeng_color_6;break;
			case 6:color = R.drawable.studeng_color_7;break;
			case 7:color = R.drawable.studeng_color_8;break;
			case 8:color = R.drawable.studeng_color_9;break;
			case 9:color = R.drawable.studeng_color_10;break;
			case 10:color = R.drawable.studeng_color_11;break;
			case 11:color = R.drawable.studeng_color_12;break;
			case 12:color = R.drawable.studeng_color_13;break;
			case 13:color = R.drawable.studeng_color_14;break;
			case 14:color = R.drawable.studeng_color_15;break;
			case 15:color = R.drawable.studeng_color_16;break;
			case 16:color = R.drawable.studeng_color_17;break;
			case 17:color = R.drawable.studeng_color_18;break;
			case 18:color = R.drawable.studeng_color_19;break;
			case 19:color = R.drawable.studeng_color_1;break;
		}
		return color;
	}


	/**
	 * own is the amount owed. A positive value is shown as a debt in red. Zero or a negative value
	 * is shown as a balance in black_88 with the sign removed, so -50.0 shows "余额 50.0元". Doubles
	 * print in Java's default format, so 50 appears as 50.0.
	 */
	public static void setStatus(Context context, double own,TextView t_status){
		if (own >  0){
			t_status.setText("欠款 "+own+"元");
			t_status.setTextColor(context.getResources().getColor(R.color.red));
		}else if (own == 0){
			t_status.setText("余额 "+own+"元");
			t_status.setTextColor(context.getResources().getColor(R.color.black_88));
		} else {
			t_status.setText("余额 "+(-own)+"元");
			t_status.setTextColor(context.getResources().getColor(R.color.black_88));
		}
	}
	/**
	 * Same text rules as setStatus; only the non-debt color differs, using blue_bg.
	 */
	public static void setStatusForMonth(Context context, double own,TextView t_status){
		if (own >  0){
			t_status.setText("欠款 "+own+"元");
			t_status.setTextColor(context.getResources().getColor(R.color.red));
		}else if (own == 0){
			t_status.setText("余额 "+own+"元");
			t_status.setTextColor(context.getResources().getColor(R.color.blue_bg));
		} else {
			t_status.setText("余额 "+(-own)+"元");
			t_status.setTextColor(context.getResources().getColor(R.color.blue_bg));
		}
	}
	/**
	 * Identical to setStatusForMonth in both text and colors.
	 */
	public static void setStatusForFeeStudent(Context context,double own,TextView t_status){
		if (own >  0){
			t_status.setText("欠款 "+own+"元");
			t_status.setTextColor(context.getResources().getColor(R.color.red));
		}else if (own == 0){
			t_status.setText("余额 "+own+"元");
			t_status.setTextColor(context.getResources().getColor(R.color.blue_bg));
		} else {
			t_status.setText("余额 "+(-own)+"元");
			t_status.setTextColor(context.getResources().getColor(R.color.blue_bg));
		}
	}
	/**
	 * A null activity or a missing input service makes this a no-op. The decor view's window token
	 * is used, so no particular focused view is needed.
	 */
	public static void hide(Activity context) {
		if (context != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null) {
				inputMethodManager.hideSoftInputFromWindow(context.getWindow().getDecorView().getWindowToken(), 0);
			}
		}
	}
	
}
