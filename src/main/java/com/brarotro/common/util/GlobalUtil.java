/*
 * Static helpers for a payment-oriented Android client: amount conversion between yuan and fen
 * strings, input checks that toast on failure, masking of card and identity numbers, dialog and
 * toast builders, keyboard control, network and device queries, date formatting and QR bitmap
 * generation. The money helpers form one chain. convertYuanTofen turns a yuan string into an
 * integer fen string, and getSafeLong parses it with 0 as the fallback. Cent2Dollar plus a
 * DecimalFormat turn fen back into yuan, so moneyYuanAdd, moneyYuanSub and moneyMul do their
 * arithmetic on whole fen as long. The only mutable shared state is the static toast and
 * lastContext pair written by the three-argument showToast; other methods keep nothing between
 * calls, and the private constructor stops instantiation.
 */
package com.brarotro.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.brarotro.common.values.ColorValues;
import com.brarotro.common.values.DimenValues;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;

/**
 * 工具类
 * 
 */
public final class GlobalUtil {
	/**
	 * Parses a decimal long and falls back to 0 for null, empty or unparsable text (e.g. "12a" or
	 * a value past long range), printing the stack trace instead of throwing; every fen
	 * computation below relies on this 0 fallback.
	 */
	public static long getSafeLong(String amount) {
		long l = 0;
		if (!TextUtils.isEmpty(amount)) {
			try {
				l = Long.parseLong(amount);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return l;
	}

	private GlobalUtil() {
	}

	// ////////////
	// -- Phone
	// //////////
	/**
	 * 验证邮编
	 * 
	 * @param phone
	 * @return true，邮编为6位数字
	 */
	public static boolean validateYoubian(String phone) {
		// True only for exactly six characters that are all digits; a null argument throws
		// NullPointerException from length().
		boolean flag = true;
		if (phone.length() != 6 || !isNumber(phone)) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 调用“拨打电话”功能
	 * 
	 * @param phone
	 *            手机号码
	 */
	public static void callPhone(Context context, String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to press
		// call, so this intent needs no call permission.
		String uri = "tel:" + phone.trim();
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse(uri));
		context.startActivity(intent);
	}

	/**
	 * 启动手机的发送短信应用
	 * 
	 * @param context
	 * @param phone
	 *            发送到的号码
	 */
	public static void msgPhone(Context context, String phone) {
		// Uri.fromParts builds an sms: URI with the number as its scheme-specific part, and
		// ACTION_VIEW lets whichever app handles that scheme open it.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts(
				"sms", phone, null)));
	}

	// //////////////////////
	// -- App
	// ///////////////////////
	public static int getVersionCode(Context context) {
		// Falls back to 0 if the package manager cannot find this app's own package.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	public static String[][] unite(String[][] os1, String[][] os2) {
		// Joins two arrays of String rows. When one side is null the other is returned as is, not
		// copied, and both null gives null. When os2 is empty the list holds exactly os1.length
		// rows, so toArray(os1) fills os1 itself and returns it; otherwise toArray allocates a new
		// array of the same runtime type. Example: 2 rows plus 3 rows gives a new 5-row array with
		// os1's rows first.
		String[][] ss = null;
		if (os1 == null && os2 == null) {
			ss = null;
		} else if (os1 == null && os2 != null) {
			ss = os2;
		} else if (os1 != null && os2 == null) {
			ss = os1;
		} else {
			List<String[]> list = new ArrayList<String[]>(Arrays.asList(os1));
			list.addAll(Arrays.asList(os2));
			ss = (String[][]) (list.toArray(os1));
		}
		return ss;
	}

	public static String getVersionName(Context context) {
		// Returns "" when the package lookup fails.
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	// //////////////////////
	// -- System
	// ///////////////////////
	/**
	 * 是否有超过一个连接可用(WiFi or 3G)
	 * 
	 * @param context
	 * @return
	 */
	public static boolean hasMoreThanOneConnection(Context context) {
		// Counts every network that reports isConnected across all interfaces and returns true
		// only for two or more, e.g. Wi-Fi and mobile data both up; a null ConnectivityManager
		// gives false.
		boolean flag = false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null != manager) {
			NetworkInfo info[] = manager.getAllNetworkInfo();
			int counter = 0;
			for (int i = 0; i < info.length; i++)
				if (info[i].isConnected())
					counter++;
			if (counter > 1)
				flag = true;
		}
		return flag;
	}

	public static boolean isWifiActive(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when there is an active network, it is connected and its type is TYPE_WIFI;
		// mobile data or no network gives false.
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * @param context
	 *            上下文
	 * @return true,网络可用
	 */
	public static boolean isNetAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Uses isAvailable rather than isConnected, so a network that could connect but is not yet
		// connected still counts; no active network gives false.
		NetworkInfo netWorkInfo = manager.getActiveNetworkInfo();
		return (null != netWorkInfo) ? netWorkInfo.isAvailable() : false;
	}

	/**
	 * 设置文件权限
	 * 
	 * @param permission
	 * @param path
	 */
	public static void chmod(String permission, String path) {
		try {
			// Starts the chmod shell command through Runtime.exec without waiting for or reading
			// its result; only an IOException from starting the process is caught.
			String command = "chmod " + permission + " " + path;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean IsPassword(String password) {
		boolean flag = false;
		if (!TextUtils.isEmpty(password)) {
			// Accepts 6 to 20 ASCII letters or digits only; any symbol, space or non-ASCII letter
			// fails, and null or empty gives false. String.matches needs the whole string to
			// match, so no anchors are needed.
			final String regex = "[A-Za-z0-9]{6,20}";
			flag = password.matches(regex);
		}
		return flag;
	}

	/**
	 * 获取设备的IMEI号
	 * 
	 * @param context
	 *            上下文
	 * @return 设备的IMEI号
	 */
	public static String getIMEI(Context context) {
		// Returns the device ID from TelephonyManager; it can be null, for instance on devices
		// without telephony, and the call needs phone-state permission.
		return ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	/**
	 * 获取手机IMSI
	 * 
	 * @param context
	 * @return 手机的IMSI号
	 */
	public static String getIMSI(Context context) {
		// Same service as getIMEI, but returns the SIM's subscriber ID, which can be null when no
		// SIM is present.
		return ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE))
				.getSubscriberId();
	}

	/**
	 * 金额元转分
	 * 
	 * @param sourMoney
	 *            源金额
	 * @return 返回转换后的金额，如果源金额为空返回"0"
	 */
	public static String convertYuanTofen(String sourMoney) {
		// Empty or null input is treated as zero fen.
		if (TextUtils.isEmpty(sourMoney)) {
			return "0";
		}
		String targetMoney = null;
		String zheng = "";
		String xiao;
		int index = sourMoney.indexOf(".");
		// An integer yuan amount just gets two zeros appended: "3" becomes "300".
		if (index == -1) {
			// 没有小数点，整数元
			return sourMoney + "00";
		}
		zheng = sourMoney.substring(0, index);
		if (zheng == null) {
			zheng = "";
		}
		// A missing integer part such as in ".5" is treated as "0".
		if (zheng.length() <= 0) {
			zheng = "0";
		}
		xiao = sourMoney.substring(index + 1, sourMoney.length());
		if (xiao == null) {
			xiao = "";
		}
		// Pads or cuts the fraction to exactly two digits: "" becomes "00", "5" becomes "50" and
		// "345" becomes "34", so extra digits are truncated, not rounded.
		if (xiao.length() <= 0) {
			xiao = "00";
		}
		if (xiao.length() == 1) {
			xiao = xiao + "0";
		}
		if (xiao.length() > 2) {
			xiao = xiao.substring(0, 2);
		}
		// Integer.parseInt throws NumberFormatException for a non-numeric or out-of-int-range
		// integer part; callers such as moneyYuanAdd catch it.
		int zhengESO = Integer.parseInt(zheng);
		// A zero integer part is dropped but a minus sign is kept: "12.5" gives "1250", "0.05"
		// gives "05" and "-0.5" gives "-50", since parseInt("-0") is 0. The leading zero in "05"
		// disappears when getSafeLong parses it.
		if (zhengESO != 0)
			targetMoney = zheng + xiao;
		else
			targetMoney = zheng.startsWith("-") ? "-" + xiao : xiao;
		return targetMoney;

	}

	/**
	 * 将金额1.1(元)格式化成1.10
	 * 
	 * @param money
	 * @return
	 */
	public static String FormatYuan(String money) {
		// A lone "." (which isValideAmount accepts) is mapped to "0.00" because Double.parseDouble
		// would reject it.
		if (".".equals(money)) {
			return "0.00";
		}
		if (TextUtils.isEmpty(money))
			return "";
		// Other non-numeric text throws NumberFormatException out of this method. DecimalFormat
		// uses its default half-even rounding: "1.1" gives "1.10" and "1.125" gives "1.12".
		double yuan = Double.parseDouble(money);
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		return decimalFormat.format(yuan);
	}

	public static String moneyAdd(String m1, String m2) {
		String s = null;
		try {
			// The "0.##" pattern keeps at most two decimals and drops trailing zeros: "1.5" plus
			// "1.5" gives "3", and "0.1" plus "0.2" gives "0.3". A parse failure leaves the result
			// null.
			double result = Double.parseDouble(m1) + Double.parseDouble(m2);
			DecimalFormat decimalFormat = new DecimalFormat("0.##");
			s = decimalFormat.format(result);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			UmpLog.e("金额转换错误");
		}
		return s;
	}

	public static String convertFenToYuan(String source, boolean isSaveDecimal) {
		if (TextUtils.isEmpty(source)) {
			return "";
		}

		try {
			// Fen go through Cent2Dollar first, e.g. "1250" becomes "12.50"; "0.##" then gives
			// "12.5", and with isSaveDecimal the "0.00" pattern gives "12.50". If Cent2Dollar
			// returns "", the parse throws and the result is "".
			String cent2Dollar = Cent2Dollar(source);
			DecimalFormat decimalFormat = new DecimalFormat("0.##");
			if (isSaveDecimal) {
				decimalFormat = new DecimalFormat("0.00");
			}
			return decimalFormat.format(Double.parseDouble(cent2Dollar));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return "";
		}

	}

	/**
	 * 将人民币分为单位转换为万元 ，小数位保留2为标识，可以进行转换
	 * 
	 * @param source
	 *            源数据
	 * @param isSaveDecimal
	 *            是否保存2位小数
	 * @return
	 */
	public static String convertFenToWanYuan(String source,
			boolean isSaveDecimal) {
		if (TextUtils.isEmpty(source)) {
			return "";
		}

		try {
			// One wan yuan is 10,000 yuan or 1,000,000 fen, so "1234567" fen is 1.234567 and
			// formats to "1.23". Unparsable input becomes 0 through getSafeLong and formats as
			// "0".
			String cent2Dollar = "" + getSafeLong(source) / 1000000.0;
			DecimalFormat decimalFormat = new DecimalFormat("0.##");
			if (isSaveDecimal) {
				decimalFormat = new DecimalFormat("0.00");
			}
			return decimalFormat.format(Double.parseDouble(cent2Dollar));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return "";
		}

	}

	/**
	 * 金额分转化为元，可带前导"+"号或为负数
	 * 
	 * @param s
	 *            传入的金额参数
	 * @return 带两位小数的元金额字符串，出错时返回空字符串
	 */
	public static String Cent2Dollar(String s) {
		long i;
		try {
			// An empty or null string makes charAt throw, which is caught and gives "". A single
			// leading '+' is stripped before parsing.
			if (s.charAt(0) == '+') {
				s = s.substring(1);
			}
			// Text that still fails to parse is not an error here: getSafeLong turns it into 0, so
			// "abc" yields "0.00".
			i = getSafeLong(s);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		boolean negative = false;
		// The sign is set aside so the digit padding below works on the absolute value.
		if (i < 0) {
			negative = true;
			i = Math.abs(i);
		}
		s = Long.toString(i);
		String tempS = "";
		// Pads so at least one digit sits before the point and two after: "5" gives "0.05", "45"
		// gives "0.45", "12345" gives "123.45" and "-5" gives "-0.05".
		if (s.length() == 1) {
			tempS = (negative ? "-0.0" : "0.0") + s;
		} else if (s.length() == 2) {
			tempS = (negative ? "-0." : "0.") + s;
		} else {
			tempS = (negative ? "-" : "")
					+ s.substring(0, s.length() - 2)
					+ "."
					+ s.substring(s.length() - 2);
		}
		return tempS;
	}

	public static boolean validateMoblie(String phone) {
		// True only for 11 digits starting with "1"; null throws from startsWith.
		boolean flag = true;
		if (!phone.startsWith("1") || phone.length() != 11
				|| !isNumber(phone)) {
			flag = false;
		}
		return flag;
	}

	public static boolean isValideAmount(String amount) {
		if (TextUtils.isEmpty(amount)) {
			return false;
		} else {
			// An optional leading '+', up to 12 integer digits, then an optional point with up to
			// 2 decimals: "+12.5" and "100." pass, "1.234" fails. The integer part may be empty,
			// so ".5", "." and "+" also match.
			String regex = "^[+]?\\d{0,12}([.]\\d{0,2})?$";
			return matchingText(regex, amount);
		}
	}

	/**
	 * 
	 * @param expression
	 *            正则表达式
	 * @param text
	 *            文本
	 * @return
	 */
	public static boolean matchingText(String expression, String text) {
		// Compiles the pattern on every call and uses matches(), so the whole text must match, not
		// just part of it.
		Pattern p = Pattern.compile(expression);
		Matcher m = p.matcher(text);
		boolean b = m.matches();
		return b;
	}

	/**
	 * 判断字符串，数字或字母
	 * 
	 * @param data
	 * @return
	 */
	public static boolean isNumberOrChar(String data) {
		// The star quantifier lets an empty string match, so "" returns true.
		return matchingText("[0-9a-zA-Z]*", data);
	}

	/**
	 * 判断字符串，全数字
	 * 
	 * @param number
	 *            要判断的数字字符串
	 * @return
	 */
	public static boolean isNumber(String number) {
		// Also true for "", because [0-9]* matches zero digits; callers that need a length check
		// it themselves, as checkSecret does.
		return matchingText("[0-9]*", number);
	}

	/**
	 * 判断字符串，浮点数（整数或小数点前或小数点后是数字）
	 * 
	 * @param number
	 *            要判断的数字字符串
	 * @return
	 */
	public static boolean isFloatNumber(String number) {
		if (TextUtils.isEmpty(number)) {
			return false;
		} else {
			// Requires a leading digit, then any mix of digits and the characters in the class,
			// which includes comma, apostrophe and point: "1,000.5" and "1..2" both pass.
			return matchingText("[0-9]{1}[0-9,'.']*", number);
		}

	}

	public static String getStringFromR(Context context, int id) {
		Resources r = context.getResources();
		String namebundle = r.getString(id).toString();
		return namebundle;
	}

	public static TextWatcher getTextWatcher(final int length,
			final Activity activity) {
		return new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// When the text grows past length, the character at index length is removed, not
				// necessarily the one just typed, and the keyboard is hidden. The delete changes
				// the Editable, which runs afterTextChanged again, so a paste several characters
				// too long is trimmed one character per call until it fits.
				String str = s.toString();
				if (str.length() > length) {
					s.delete(length, length + 1);
					hideSoftInput(activity);
				}
			}
		};
	}

	/**
	 * 得到两位数的字符串
	 * 
	 * @return
	 */
	public static String getFormatNumberString(int value) {
		// Zero-pads to at least two digits: 7 gives "07", 123 stays "123".
		return String.format("%02d", value);
	}

	public static TelephonyManager getTelephonyManager(Context context) {
		// Looks the service up on the application context rather than the one passed in.
		TelephonyManager mTelephonyManager = (TelephonyManager) context
				.getApplicationContext().getSystemService(
						Context.TELEPHONY_SERVICE);
		return mTelephonyManager;

	}

	/**
	 * 验证VALIDATE 是否有效
	 * 
	 * @param mCurrentYear
	 * @param mCurrentMonth
	 * @param mYear
	 * @param mMonth
	 * @return
	 */
	public static boolean isValidDate(Context context, int mCurrentYear,
			int mCurrentMonth, int mYear, int mMonth) {

		// Rejects an expiry year before the current year, the current year with an earlier month,
		// and any month outside 1 to 12, each time showing the same toast. Example: in the current
		// year with current month 6, month 5 gives false and month 6 gives true.
		if (mYear < mCurrentYear) {
			GlobalUtil.showToast(context, "有效期错误");
			return false;
		} else {
			if (mYear == mCurrentYear) {
				if (mMonth < mCurrentMonth) {
					GlobalUtil.showToast(context, "有效期错误");
					return false;
				}
			}
			if (mMonth > 12 || mMonth < 1) {
				GlobalUtil.showToast(context, "有效期错误");
				return false;
			}
		}
		return true;
	}

	public static void showToast(Context context, int id) {
		// Long toast for a string resource, with the same small horizontal margin the other
		// showToast variants use.
		Toast toast = Toast.makeText(context, getStringFromR(context, id),
				Toast.LENGTH_LONG);
		toast.setMargin(0.02f, 0.00f);
		toast.show();
	}

	/**
	 * Single toast reused by the three-argument showToast, so a new message replaces the one on
	 * screen instead of queuing behind it.
	 */
	private static Toast toast;
	private static Context lastContext;

	/**
	 * 提示信息
	 * 
	 * @param context
	 * @param info
	 *            toast提示内容
	 */
	public static void showToast(Context context, String info, int time) {
		// Cancels the previous toast before making the new one, so rapid calls show only the
		// latest message; the first call has nothing to cancel.
		if (toast == null) {
			lastContext = context;
			toast = Toast.makeText(context, info, time);
			toast.setMargin(0.02f, 0.00f);
		} else {
			toast.cancel();
			toast = Toast.makeText(context, info, time);
			toast.setMargin(0.02f, 0.00f);
			lastContext = context;
		}
		toast.show();
	}

	public static void showToast(Context context, String info) {
		// Plain short toast with no shared state, so repeated calls queue one after another.
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
		return;
	}

	public static void showToast(Context context, Toast toast, String info) {

		// The toast parameter is local: a toast made here for a null argument is not handed back,
		// so a caller passing null gets a fresh toast each time. An existing toast is cancelled,
		// given the new text and shown again.
		if (toast == null) {
			toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
			toast.setMargin(0.02f, 0.00f);

		} else {
			toast.cancel();
			toast.setText(info);
		}
		toast.show();
	}

	public static void hideSoftInput(Activity a) {
		InputMethodManager im;
		try {
			// Hides the keyboard using the window token of the focused view; nothing happens when
			// no view has focus or its token is null, and any exception is printed rather than
			// thrown.
			im = (InputMethodManager) a
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			UmpLog.i("a = " + a);
			if (im != null && a.getCurrentFocus() != null
					&& (a.getCurrentFocus() == null
					|| a.getCurrentFocus().getWindowToken() != null)) {
				im.hideSoftInputFromWindow(a.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void hideSoftInput2(Activity activity, IBinder token) {
		InputMethodManager manager;
		try {
			// Hides the keyboard for the given window token; any failure, including a null
			// manager, is caught and printed.
			manager = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showSoftInput(Context context, View view) {
		InputMethodManager manager = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
		manager.showSoftInput(view, InputMethodManager.SHOW_FORCED);

	}

	public static void hideSoftInput2(Activity activity) {
		try {
			UmpLog.i("关闭键盘");
			// Uses the decor view's window token, so it works even when no view has focus, unlike
			// hideSoftInput.
			InputMethodManager manager = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(activity.getWindow()
					.getDecorView().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isNetworkAvailable(Context inContext) {
		Context context = inContext.getApplicationContext();
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();

		// No active network, or one that is not available, gives false.
		if (networkinfo == null || !networkinfo.isAvailable()) {
			return false;
		}

		// For any network whose type name is not "WIFI", a configured default proxy host makes the
		// method return false; Wi-Fi is accepted whatever the proxy.
		if (!"WIFI".equals(networkinfo.getTypeName())) {
			String proxyHost = Proxy.getDefaultHost();

			if (proxyHost != null) {
				return false;
			}
		}

		return true;
	}

	public static void showAlertDialog(Activity mActivity, String msg) {
		// Message-only dialog with no buttons; the builder's default cancelable setting is kept,
		// so the back key closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

		builder.setMessage(msg).show();
	}

	public static void showAlertDialog(Context context, String message,
			String title, String confirmMsg, String cancelMsg,
			DialogInterface.OnClickListener confirmBtn,
			DialogInterface.OnClickListener cancelBtn, boolean isNeedCancel) {
		// Not cancelable, so back cannot close it and the user must press a button. The confirm
		// text goes on the neutral button, and the negative button is added only when isNeedCancel
		// is true.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
		// set dialog message
		alertDialogBuilder.setMessage(message).setTitle(title)
				.setCancelable(false)
				.setNeutralButton(confirmMsg, confirmBtn);
		if (isNeedCancel)
			alertDialogBuilder.setNegativeButton(cancelMsg, cancelBtn);

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.setCancelable(false);
		if (alertDialog != null && !alertDialog.isShowing()) {
			alertDialog.show();
		}
	}

	public static void showMMSViewByPackagePath(Context context) {
		Intent intent = new Intent();
		// Targets the stock messaging app's conversation list by explicit class name;
		// startActivity throws ActivityNotFoundException when that activity is not installed.
		intent.setClassName("com.android.mms",
				"com.android.mms.ui.ConversationList");

		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		context.startActivity(intent);
	}

	public static void showMMSViewByIntentFilter(Context context) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Resolves by MIME type instead of a class name, so any app that filters for this type can
		// handle it.
		intent.setType("vnd.android-dir/mms-sms");
		context.startActivity(intent);
	}

	public static void setSmsReaded(Context context, String phoneNumber) {
		ContentValues values = new ContentValues();
		// Marks every inbox row whose address equals phoneNumber as read through the SMS content
		// provider; the number must match the stored address text exactly.
		values.put("read", "1");
		context.getContentResolver().update(Uri.parse("content://sms/inbox"),
				values, "address = ?", new String[] { phoneNumber });
	}

	// 对话框
	// ///////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 * @param message
	 * @param isCloseActivity
	 *            取消对话框时是否关闭Activity
	 */
	public static final void alertDia(final Activity context, String title,
			String message, final boolean isCloseActivity) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		// The button calls cancel() rather than dismiss() so the OnCancelListener below also runs;
		// dismiss would skip it and leave the Activity open. A back press cancels too and reaches
		// the same listener.
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Finishes the owning Activity on any cancel when isCloseActivity is true.
				if (isCloseActivity) {
					context.finish();
				}
			}
		});
		dialog.create();
		dialog.show();
	}

	/**
	 * 警告窗口
	 * 
	 * @param context
	 * @param title
	 * @param message
	 */
	public static final void alertDia(Context context, String title,
			String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// dismiss is enough here because this dialog has no cancel listener.
				dialog.dismiss();
			}
		});
		dialog.create();
		dialog.show();
	}

	public static final void alertHttpRequestFailure(Context activity) {
		// Fixed title and network-error message on the simple one-button dialog.
		alertDia(activity, "提示", "网络错误，请稍后再试");
	}

	/**
	 * 带“确定”按钮的提示框
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            标题
	 * @param message
	 *            正文
	 * @return
	 */
	public static final AlertDialog alertDia(Context context, String title,
			String message, final DialogInterface.OnClickListener listener) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		// The listener runs on the positive button; the dialog is returned so callers can dismiss
		// it themselves.
		dialog.setPositiveButton("确定", listener);
		AlertDialog ad = dialog.create();
		ad.show();
		return ad;
	}

	public static final AlertDialog alertDiaWithKeyDown(Context context,
			String title, String message,
			final DialogInterface.OnClickListener listener) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton("确定", listener);
		// The back key calls the positive listener with which set to 0 and returns true, so the
		// key is consumed and the dialog is not cancelled by it; closing it is left to the
		// listener.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// 判断返回键
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					listener.onClick(dialog, 0);
					return true;
				}
				return false;
			}
		});
		AlertDialog ad = dialog.create();
		ad.show();
		return ad;
	}

	/**
	 * 获得最后的保留了两位小数的音钱格式
	 * 
	 * @param amount
	 * @return
	 */
	public static String amount2Str(String amount) {
		// Empty input gives ""; other text goes through Double.parseDouble, which throws for
		// non-numbers. "12" gives "12.00" followed by the yuan character.
		if (TextUtils.isEmpty(amount)) {
			return "";
		}

		DecimalFormat df = new DecimalFormat("0.00");
		String amountStr = df.format(Double.parseDouble(amount)) + "元";
		return amountStr;
	}

	/**
	 * 自定义的Dialog
	 * 
	 * @param activity
	 * @param title
	 * @param message
	 * @param positiveListener
	 * @param negativeListener
	 * @param cancelable
	 */
	public static final void alertDia(final Activity activity, String title,
			String message, final DialogInterface.OnClickListener positiveListener,
			final DialogInterface.OnClickListener negativeListener,
			final boolean cancelable) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(title);
		dialog.setMessage(message);
		// cancelable decides whether back can close the dialog without a button.
		dialog.setCancelable(cancelable);
		dialog.setPositiveButton("确定", positiveListener);
		dialog.setNegativeButton("取消", negativeListener);
		new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// 判断返回键
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					negativeListener.onClick(dialog, 0);
				}
				return false;
			}
		};
		dialog.create();
		// Skips show() while the Activity is finishing, because attaching a dialog window to a
		// finishing Activity can throw WindowManager.BadTokenException.
		if (!activity.isFinishing())
			dialog.show();
		return;
	}

	/**
	 * 网络异常时的重试Dialog
	 * 
	 * @param activity
	 * @param positiveListener
	 * @param negativeListener
	 * @param cancelable
	 */
	public static final void alertDia(final Activity activity,
			final DialogInterface.OnClickListener positiveListener,
			final DialogInterface.OnClickListener negativeListener,
			final boolean cancelable) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		// Fixed network-error prompt whose positive button retries and negative button cancels.
		dialog.setTitle("提示");
		dialog.setMessage("网络异常,请重试");
		dialog.setCancelable(cancelable);
		dialog.setPositiveButton("重试", positiveListener);
		dialog.setNegativeButton("取消", negativeListener);
		new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// 判断返回键
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					negativeListener.onClick(dialog, 0);
				}
				return false;
			}
		};
		dialog.create();
		// Same finishing check as the dialog above.
		if (!activity.isFinishing())
			dialog.show();
		return;
	}

	/**
	 * 自定义的Dialog
	 * 
	 * @param activity
	 * @param positiveListener
	 * @param negativeListener
	 * @param message
	 * @param cancelable
	 */
	public static final void alertDia(final Activity activity,
			final DialogInterface.OnClickListener positiveListener,
			final DialogInterface.OnClickListener negativeListener,
			String message, final boolean cancelable) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		// Same buttons as the title-and-message variant, but with a fixed title and the message
		// passed last.
		dialog.setTitle("提示");
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		dialog.setPositiveButton("确定", positiveListener);
		dialog.setNegativeButton("取消", negativeListener);
		new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// 判断返回键
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					negativeListener.onClick(dialog, 0);
				}
				return false;
			}
		};
		dialog.create();

		if (!activity.isFinishing())
			dialog.show();
		return;
	}

	/**
	 * 
	 * @param activity
	 * @param title
	 * @param message
	 * @param listener
	 * @param keyListener
	 */
	public static final AlertDialog alertDia(Activity activity, String title,
			String message, final DialogInterface.OnClickListener listener,
			DialogInterface.OnKeyListener keyListener) {

		// Returns null instead of a dialog when the Activity is finishing, so callers must check
		// the result.
		if (activity.isFinishing())
			return null;
		else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
			dialog.setTitle(title);
			dialog.setMessage(message);
			dialog.setPositiveButton("确定", listener);
			dialog.setOnKeyListener(keyListener);
			dialog.create();
			// Builder.show() creates and shows its own dialog, and that instance is the one
			// returned.
			return dialog.show();
		}
	}

	/**
	 * 自定义查询错误、更新错误时的提示
	 * 
	 * @param context
	 * @param isCancel
	 * @param message
	 */
	public static final void alertDia(Context context, String title,
			String message, DialogInterface.OnClickListener PositiveListener,
			boolean isCancel) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		// Uses the platform's built-in OK and Cancel strings instead of fixed text.
		dialog.setPositiveButton(android.R.string.ok, PositiveListener);
		if (isCancel) {
			dialog.setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		// Not cancelable, so only the buttons close it.
		dialog.setCancelable(false);
		dialog.create();
		dialog.show();
		return;
	}

	/**
	 * 
	 * @param tag
	 * @param content
	 */
	public static final void logLongMsg(String tag, String content) {
		// Each pass logs the rest of content from index i and advances i by the int UmpLog.i
		// returns; the loop body is empty.
		int strLength = content.length();

		for (int i = 0; i < strLength; i = i + UmpLog.i(tag, content.substring(i, strLength))) {

		}
	}

	/**
	 * 将年月格式化为 MM/yy
	 * 
	 * @param mYear
	 * @param mMonth
	 * @return
	 */
	public static String formatValidate(int mYear, int mMonth) {
		// Keeps the last two digits of the year and zero-pads the month: a four-digit year ending
		// in 27 with month 3 gives "03/27". A year with fewer than two digits makes subSequence
		// throw.
		String year = String.valueOf(mYear);
		year = year.subSequence(year.length() - 2, year.length()).toString();
		String validaty = String.format("%02d", mMonth) + "/" + year;
		return validaty;
	}

	/**
	 * 格式化Valide 去除/
	 * 
	 * @return
	 */
	public static String formatValidate(String validate) {
		if (validate == null) {
			return "";
		} else {
			// "03/27" becomes "0327"; null becomes "".
			return validate.replace("/", "");
		}
	}

	/**
	 * 格式化Valide 年在前月在后
	 * 
	 * @return
	 */
	public static String validateSendFormate(String validate) {
		// Swaps MMYY into YYMM after removing slashes: "03/27" becomes "2703". Fewer than four
		// characters gives "", characters past the fourth are ignored, and null throws.
		char[] c = validate.replace("/", "").toCharArray();
		StringBuffer sb = new StringBuffer();
		if (c.length >= 4) {
			sb.append(c[2]);
			sb.append(c[3]);
			sb.append(c[0]);
			sb.append(c[1]);
		}
		return sb.toString();
	}

	public static boolean checkIdentity(String text) {
		boolean flag = false;
		if (!TextUtils.isEmpty(text)) {
			// Uppercases first, then requires 18 characters: 17 digits and a final character from
			// the class [0-9,x,X], so a lowercase x is accepted after uppercasing.
			String id = text.toString().toUpperCase();
			Pattern p = Pattern.compile("[0-9]{17}[0-9,x,X]");
			Matcher m = p.matcher(id);
			if (m.matches())
				flag = true;
		}
		return flag;
	}

	public static boolean checkName(Context context, String name) {
		boolean flag = true;
		if (TextUtils.isEmpty(name)) {
			// Only emptiness is checked; any non-empty name passes.
			showToast(context, "请输入姓名");
			flag = false;
		}
		return flag;
	}

	public static boolean checkSecret(Context context, String secret) {
		boolean flag = false;
		if (TextUtils.isEmpty(secret)) {
			showToast(context, "请输入密码");
		} else if (secret.length() != 6 || !isNumber(secret)) {
			showToast(context, "请输入正确的密码");
		} else {
			flag = true;
		}
		return flag;
	}

	public static boolean checkCardNumber(Context context, String cardNumber) {
		boolean flag = false;
		if (TextUtils.isEmpty(cardNumber)) {
			showToast(context, "请输入卡号");
		} else {
			// Spaces are removed first so grouped input like "1234 5678" counts; what is left must
			// be all digits, at least four of them.
			String replace = cardNumber.replace(" ", "");
			if (!isNumber(replace) || replace.length() < 4) {
				showToast(context, "请输入正确的卡号");
			} else {
				flag = true;
			}
		}
		return flag;
	}

	public static boolean checkCvv2(Context context, String cvv2) {
		boolean flag = false;
		if (TextUtils.isEmpty(cvv2)) {
			showToast(context, "请输入安全码");
		} else if ((cvv2.length() != 3) || !isNumber(cvv2)) {
			showToast(context, "请输入正确的安全码");
		} else {
			flag = true;
		}
		return flag;
	}

	public static boolean checkValidity(Context context, String validity) {
		boolean flag = false;
		// Accepts only MM/YY, then compares with today: the two-digit year is compared with the
		// current year minus 2000, and in the same year the month must be at least the current
		// month. With current two-digit year Y and month 6, "05/Y" fails, "06/Y" passes and
		// "01/(Y+1)" passes.
		if (!TextUtils.isEmpty(validity)
				&& matchingText("[0-9]{2}[/]{1}[0-9]{2}", validity)) {
			String s = validity.replace("/", "");
			Calendar time = Calendar.getInstance();
			int month_chose = Integer.parseInt(s.substring(0, 2));
			int year_chose = Integer.parseInt((s.substring(2, s.length())));
			if (month_chose > 12 || month_chose < 0) {
				return false;
			}
			int year = time.get(Calendar.YEAR) - 2000;
			if ((year_chose - year) > 0) {
				flag = true;

			} else if (year_chose - year == 0) {
				// Calendar.MONTH is zero-based, hence the +1.
				int month = time.get(Calendar.MONTH) + 1;
				if (month_chose - month >= 0) {
					flag = true;
				}
			}

		}
		return flag;
	}

	public static TextView getLableView(String text, Context context) {
		// Label styled with the shared DimenValues size and ColorValues colour.
		TextView lableNameText = new TextView(context);
		lableNameText.setText(text);
		lableNameText.setTextSize(DimenValues.Umpay_size_lable);
		lableNameText.setTextColor(ColorValues.Umpay_color_lable);
		return lableNameText;
	}

	public static EditText getEditView(String hint, Context context, int id) {
		// Edit field carrying the caller's view id and hint, with the shared content size and
		// colour.
		EditText edit = new EditText(context);
		edit.setId(id);
		edit.setHint(hint);
		edit.setTextSize(DimenValues.Umpay_size_content);
		edit.setTextColor(ColorValues.Umpay_color_content);
		return edit;
	}

	/**
	 * 获得*号隐藏的卡号：保留前6位和后4位，中间用*号代替
	 * 
	 * @param cardNo
	 *            源卡号
	 * @return 如果源卡号为空就返回空字符串，如果卡号小于10位，原样返回
	 */
	public static String getFormateCardNo(String cardNo) {

		if (TextUtils.isEmpty(cardNo)) {
			return "";
		}

		if (cardNo.length() < 10) {
			return cardNo;
		}

		String asterisk = "";
		// The number of stars is the length minus the 10 kept characters: a 16-digit number keeps
		// 6, shows 6 stars and keeps 4. At exactly 10 characters no stars are added and the number
		// comes back unchanged.
		for (int i = 0; i < cardNo.length() - 10; i++) {
			asterisk += "*";
		}

		String card = cardNo.substring(0, 6) + asterisk
				+ cardNo.substring(cardNo.length() - 4);

		return card;
	}

	/**
	 * 获得*号隐藏的卡号：只保留后4位，其余用*号代替
	 * 
	 * @param cardNo
	 *            源卡号
	 * @return 如果源卡号为空就返回空字符串，如果卡号不超过4位，原样返回
	 */
	public static String getFormateCardNoWithLast4Num(String cardNo) {

		if (TextUtils.isEmpty(cardNo)) {
			return "";
		}

		// Four or fewer characters are returned as is.
		if (cardNo.length() < 5) {
			return cardNo;
		}

		String asterisk = "";
		// One star per hidden character: "123456789" becomes five stars followed by "6789".
		for (int i = 0; i < cardNo.length() - 4; i++) {
			asterisk += "*";
		}

		String card = asterisk + cardNo.substring(cardNo.length() - 4);

		return card;
	}

	public static String getFormateIdentity(String indentity) {
		if (TextUtils.isEmpty(indentity)) {
			return "";
		}

		// Anything shorter than 12 characters is returned unchanged.
		if (indentity.length() < 12) {
			return indentity;
		}

		String asterisk = "";
		// Keeps the first 9 and last 3 characters and stars the length minus 12 in between: an
		// 18-character ID shows 9, then 6 stars, then 3. At exactly 12 characters nothing is
		// hidden.
		for (int i = 0; i < indentity.length() - 12; i++) {
			asterisk += "*";
		}

		String card = indentity.substring(0, 9) + asterisk
				+ indentity.substring(indentity.length() - 3);

		return card;
	}

	/**
	 * 创建一个横向和纵向都重复平铺的背景
	 * 
	 * @param imageName
	 * @param context
	 * @return
	 */

	public static BitmapDrawable getRepeatImage(Context context, String imageName) {
		// Decodes the drawable resource whose id Utils.getDrawableID gives and tiles it on both
		// axes, so it repeats to fill a view instead of stretching.
		Bitmap b = BitmapFactory.decodeResource(context.getResources(),
				Utils.getDrawableID(context, imageName));
		BitmapDrawable drawable = new BitmapDrawable(b);
		drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		drawable.setDither(true);
		return drawable;
	}

	public static Drawable addTextOnDrawable(Context context, int id,
			String text) {

		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), id);

		int w = bmp.getWidth();
		int h = bmp.getHeight();
		// Resources decode to immutable bitmaps by default and a Canvas needs a mutable one, so
		// the source is copied onto a new ARGB_8888 bitmap of the same size before the text is
		// drawn.
		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		Canvas cv = new Canvas(newb);
		cv.drawBitmap(bmp, 0, 0, null);// 在 0，0坐标开始画入src

		Paint p = new Paint();
		// 黑色、半透明、粗斜体衬线字画到图上
		Typeface font = Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC);
		p.setColor(Color.BLACK);
		p.setTypeface(font);
		// Alpha 0x7f is about half opacity.
		p.setAlpha(0x7f);

		p.setTextSize(18);
		// The text baseline starts at 15% of the width and 85% of the height, with an 18-pixel
		// size that does not scale with screen density.
		cv.drawText(text, w * 0.15f, h * 0.85f, p);

		cv.save(Canvas.ALL_SAVE_FLAG);// 保存

		cv.restore();// 存储
		return new BitmapDrawable(newb);
	}

	/**
	 * 获得帧动画
	 * 
	 * @param context
	 * @param icon
	 * @param num
	 * @return
	 */
	public static AnimationDrawable getAnimationDrawable(Context context,
			String icon, int num) {
		AnimationDrawable frameAnimation = new AnimationDrawable();
		// Frames are looked up by the names icon+1 through icon+num, each shown for 200 ms; num of
		// 0 or less gives an animation with no frames.
		for (int i = 1; i <= num; i++) {
			Drawable frame = context.getResources().getDrawable(
					Utils.getDrawableID(context, icon + i));
			frameAnimation.addFrame(frame, 200);
		}
		// Loops forever instead of stopping after the last frame.
		frameAnimation.setOneShot(false);
		return frameAnimation;
	}

	// 根据包名获取公钥
	public static String getPublicKey(Context context) {
		try {
			// Reads this app's first signing certificate, parses it as X.509 and pulls the modulus
			// text out of the public key's toString output.
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(
							pinfo.signatures[0].toByteArray()));
			String publickey = cert.getPublicKey().toString();
			// Two toString layouts are handled: "modulus=" up to the first comma, or "modulus: "
			// up to the next newline. If the text fits neither, substring gets a negative index
			// and throws an exception these catch blocks do not handle.
			if (publickey.indexOf("modulus: ") < 0)
				return publickey
						.substring(publickey.indexOf("modulus=") + 8,
								publickey.indexOf(","));
			else
				return publickey.substring(
						publickey.indexOf("modulus: ") + 9,
						publickey.indexOf("\n",
								publickey.indexOf("modulus:")));
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Null after a certificate or package lookup failure.
		return null;
	}

	/**
	 * 弹出系统安装程序
	 * 
	 * @param cacheDirectory
	 *            安装文件路径
	 * @param activity
	 */
	public static void showInstallActivity(String cacheDirectory,
			Activity activity) {
		// Sets mode 755 on the file before handing its file URI to the installer;
		// FLAG_ACTIVITY_NEW_TASK starts the install screen in its own task.
		GlobalUtil.chmod("755", cacheDirectory);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(cacheDirectory)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		activity.startActivity(intent);
	}

	public static ProgressDialog showProgress(Context context, String title,
			boolean progressServer) {
		// Horizontal bar from 0 to 100 starting at 0; progressServer only decides whether back can
		// cancel it, and no cancel listener is set. The dialog is returned so the caller can
		// update and dismiss it.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage(title);
		dialog.setCancelable(progressServer);
		dialog.setOnCancelListener(null);
		dialog.setMax(100);
		dialog.setProgress(0);
		dialog.show();
		return dialog;
	}

	/**
	 * 网络定位状态视为始终开启
	 * 
	 * @return 定位的打开状态：3都关闭，1 GPS定位没开启，2网络定位没开启，4都开启，可以定位
	 */
	public static int getGPSAndNetworkroviderState(Context context) {
		LocationManager alm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		boolean GPS_status = (alm
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER));
		// The network provider is always taken as enabled, so the result is only ever 1 (GPS off)
		// or 4 (GPS on); 2 and 3 cannot occur.
		boolean NETWORK_status = true;
		UmpLog.i("定位服务打开情况" + ",GPS:" + GPS_status + "网络定位:"
				+ NETWORK_status);

		if (GPS_status == false && NETWORK_status == false)
			return 3;
		else if (GPS_status == false)
			return 1;
		else if (NETWORK_status == false)
			return 2;
		else
			return 4;
	}

	/**
	 * 显示NameValuePair的所有值
	 * 
	 * @param reqPairs
	 */
	public static void showAllListVaule(ArrayList<BasicNameValuePair> reqPairs) {
		// Logs each pair as name:value under one tag.
		for (BasicNameValuePair basicNameValuePair : reqPairs) {
			UmpLog.i("NetResutParameters", basicNameValuePair.getName() + ":" + basicNameValuePair.getValue());
		}
	}

	/**
	 * 打印出Map的key和value
	 * 
	 * @param map
	 */
	public static void printMapKeyValue(Map<String, Object> map) {
		for (Map.Entry<String, Object> m : map.entrySet()) {
			// Logs every entry's key and value; a null map throws.
			UmpLog.i("Map中key：" + m.getKey() + "   value:"
					+ m.getValue());
		}
	}

	/**
	 * 获得以当前时间(HHmmss)生成的RPID
	 * 
	 * @return
	 */
	public static String getPostRpid() {
		// Six digits for the current hour, minute and second, so two calls in the same second give
		// the same value.
		Calendar time = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("HHmmss");
		return format.format(time.getTime());
	}

	/**
	 * @param merinfo
	 *            这个是商户信息
	 * @param mertype
	 *            商户类型
	 */
	public static void SaveMerinfo(Context context, String merinfo,
			String mertype) {
		// Stored in a private preferences file named "merinfo"; each call overwrites both keys,
		// and commit() writes synchronously.
		SharedPreferences sp = context.getSharedPreferences("merinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("merinfo", merinfo);
		editor.putString("mertype", mertype);
		editor.commit();
	}

	public static StateListDrawable getSelector(Context context, String normalStr, String forcusStr) {
		StateListDrawable stateList = new StateListDrawable();
		Drawable normal = context.getResources().getDrawable(Utils.getDrawableID(context, normalStr));
		Drawable forcus = context.getResources().getDrawable(Utils.getDrawableID(context, forcusStr));
		// The pressed state is added first because StateListDrawable uses the first state set that
		// matches; the other way round, a pressed button would still match "enabled" and never
		// show the pressed image.
		stateList.addState(new int[]{android.R.attr.state_pressed}, forcus);
		stateList.addState(new int[]{android.R.attr.state_enabled}, normal);
		return stateList;

	}

	public static String formateDateTime(String dt) {
		if (dt == null) {
			dt = "";
		}
		// Strings of 10 or more characters get separators before indexes 2, 4, 6 and 8:
		// "ABCDEFGHIJ" becomes "AB/CD EF:GH:IJ", and characters past the tenth are copied
		// unchanged. Shorter strings come back as they are, and null comes back as "".
		if (dt.length() >= 10) {
			char[] charArray = dt.toCharArray();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < charArray.length; i++) {
				switch (i) {
				case 2:
					sb.append("/");
					break;
				case 4:
					sb.append(" ");
					break;
				case 6:
				case 8:
					sb.append(":");
					break;
				}
				sb.append(charArray[i]);
			}
			dt = sb.toString();
		}
		return dt;

	}

	/**
	 * 格式化身份证
	 * 
	 * @param id
	 * @return
	 */
	public static String formatIdString(String id) {
		// Uppercases and turns every '*' into 'X'; null throws.
		return id.toUpperCase().replace("*", "X");
	}

	public static String getMyUUID(Context context) {

		// The IMEI when the device reports one, otherwise a random UUID with its dashes removed
		// (32 hex digits); the random value is not stored here, so each call without an IMEI gives
		// a new one.
		String uniqueId = getIMEI(context);
		if (TextUtils.isEmpty(uniqueId)) {
			final UUID uuid = UUID.randomUUID();
			uniqueId = uuid.toString().replaceAll("-", "");
		}
		return uniqueId;
	}

	/**
	 * 
	 * @param context
	 * @param terminalId
	 *            从接口传递来的参数
	 * @return
	 */
	public static String getImeiOrUUID(Context context, String terminalId) {
		String imeiOruuid = null;
		// With no terminalId a fresh ID is made and saved under "umpuuid"; with a terminalId the
		// saved value is read back, and if none exists a new ID is made but not saved. terminalId
		// is only tested for emptiness.
		if (terminalId == null || "".equals(terminalId)) {
			imeiOruuid = GlobalUtil.getMyUUID(context);
			SaveDataHelp.saveData(context, "umpuuid", imeiOruuid);
		} else {
			imeiOruuid = SaveDataHelp.readData(context, "umpuuid");
			if (imeiOruuid == null || "".equals(imeiOruuid)) {
				imeiOruuid = GlobalUtil.getMyUUID(context);
			}
		}
		return imeiOruuid;
	}

	public static SpannableString getAlignText(String text, int start, int end) {
		SpannableString sp = null;
		if (text != null && start >= 0) {
			// Inserts end-start+1 placeholder characters starting at start, each at the next
			// index, then colours them transparent so they take up width without showing. Example:
			// "AB" with start 1 and end 2 gives "A", two placeholders, "B", with the span over
			// indexes 1 to 2. Null text or a negative start returns null.
			StringBuffer sb = new StringBuffer(text);
			for (int i = start; i <= end; i++) {
				sb.insert(i, "占");
			}
			sp = new SpannableString(sb.toString());
			sp.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), start,
					end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return sp;
	}

	/**
	 * 
	 * @param et
	 *            出错的EditText
	 * @param text
	 *            提示错误
	 */
	public static void showErrorHint(EditText et, String text) {
		// Toasts the message, focuses the field and puts the cursor after its last character.
		GlobalUtil.showToast(et.getContext(), text);
		et.requestFocus();
		et.setSelection(et.getText().toString().length());
	}

	public static void showErrorHint(EditText et, int id) {
		// Same as above, but with a string resource for the message.
		GlobalUtil.showToast(et.getContext(), id);
		et.requestFocus();
		et.setSelection(et.getText().toString().length());
	}

	/**
	 * Check if the current Android is 2.2 (API level 8) or higher
	 * 
	 * @return <code>true</code> if Android 2.2 or higher, <code>false</code>
	 *         otherwise
	 */
	public static boolean hasFroyo() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO;
	}

	/**
	 * Check if the current Android is 2.3 (API level 9) or higher
	 * 
	 * @return <code>true</code> if Android 2.3 or higher, <code>false</code>
	 *         otherwise
	 */
	public static boolean hasGingerbread() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * Check if the current Android is 3.0 (API level 11) or higher
	 * 
	 * @return <code>true</code> if Android 3.0 or higher, <code>false</code>
	 *         otherwise
	 */
	public static boolean hasHoneycomb() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * Check if the current Android is 3.1 (API level 12) or higher
	 * 
	 * @return <code>true</code> if Android 3.1 or higher, <code>false</code>
	 *         otherwise
	 */
	public static boolean hasHoneycombMR1() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1;
	}

	/**
	 * Check if the current Android is 4.1 (API level 16) or higher
	 * 
	 * @return <code>true</code> if Android 4.1 or higher, <code>false</code>
	 *         otherwise
	 */
	public static boolean hasJellyBean() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * Check if the current Android is 4.4 (API level 19) or higher
	 * 
	 * @return <code>true</code> if Android 4.4 or higher, <code>false</code>
	 *         otherwise
	 */
	public static boolean hasKitKat() {
		return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
	}

	public static String getNumberFromStr(String text) {
		String regEx = "[^0-9]";
		Pattern p = Pattern.compile(regEx);
		// Drops every non-digit: "ab12cd345" gives "12345".
		String trim = p.matcher(text).replaceAll("").trim();
		return trim;
	}

	public static String getNumberFromStr(String str, int lenght) {
		String s = str.replaceAll("[^0-9]", "");
		// Keeps the last lenght digits, or all of them when there are fewer: "ab12cd345" with 4
		// gives "2345", and with 9 gives "12345".
		return s.substring(s.length() - lenght < 0 ? 0 : s.length() - lenght,
				s.length());
	}

	/**
	 * 返回自定义格式的日期字符串
	 * 
	 * @param calendar
	 * @param format
	 *            日期格式，例如：yyyyMMddHHmmssSSS
	 * @return
	 */
	public static String getStrOfCalender(Calendar calendar, String format) {
		// A null calendar gives ""; an invalid pattern makes SimpleDateFormat throw.
		if (calendar == null) {
			return "";
		}
		SimpleDateFormat df = new SimpleDateFormat(format);
		return df.format(calendar.getTime());
	}

	/**
	 * 返回当天的时间。yyyyMMdd
	 * 
	 * @return
	 */
	public static String getCurrentDate() {
		// Today's date in the default time zone.
		return getStrOfCalender(Calendar.getInstance(), "yyyyMMdd");
	}

	/**
	 * 返回若干月零若干天前的时间字符串
	 * 
	 * @param priorMonth
	 *            月份
	 * @param priorDay
	 *            天数
	 * @return 以“yyyyMMdd”为格式的时间字符串
	 */
	public static String getPriorDate(int priorMonth, int priorDay) {
		Calendar calendar = Calendar.getInstance();
		// Days are subtracted before months; Calendar.add clamps the day to the target month's
		// length, so the other order can land on a different date near month ends.
		calendar.add(Calendar.DAY_OF_MONTH, -priorDay);
		calendar.add(Calendar.MONTH, -priorMonth);
		return getStrOfCalender(calendar, "yyyyMMdd");
	}

	/**
	 * 获取银行卡的后四位
	 * 
	 * @param wholeBankNum
	 *            源银行卡号
	 * @return 如果源卡号为空，就返回空字符串
	 */
	public static String getLastFourBitOfBankCardNumber(String wholeBankNum) {
		// The last four characters when the number is longer than four, otherwise the whole
		// string.
		if (StringUtils.isEmpty(wholeBankNum)) {
			return "";
		} else {
			if (wholeBankNum.length() > 4) {
				return wholeBankNum.substring(wholeBankNum.length() - 4);
			} else {
				return wholeBankNum;
			}
		}
	}

	/**
	 * 设置EditText控件为不可编辑
	 * 
	 * @param et
	 */
	public static void setEditTextCanNotEdit(EditText et) {
		if (et != null) {
			// Turning off both focus modes stops the field from taking focus by key or by touch,
			// so the keyboard cannot open on it while it still looks enabled.
			et.setFocusable(false);
			et.setFocusableInTouchMode(false);
		}
	}

	/**
	 * 返回当前的时间月份
	 * 
	 * @return
	 */
	public static int getCurrentMonth() {
		Calendar calendar = Calendar.getInstance();
		// Zero-based MONTH plus one gives 1 to 12.
		return (calendar.get(Calendar.MONTH) + 1);
	}

	/**
	 * 获得当前的日
	 * 
	 * @return 当前是本月的第几天
	 */
	public static int getCurrentDayOfMonth() {
		Calendar calendar = Calendar.getInstance();
		return (calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 获得当前这个月的总天数，比如6，就返回30
	 * 
	 * @return
	 */
	public static int getDayNumberOfCurrentDay() {
		Calendar calendar = Calendar.getInstance();
		// Actual length of the current month, so February gives 28 or 29.
		return (calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 获得当前的年
	 * 
	 * @return 当前年份
	 */
	public static int getCurrentYear() {
		Calendar calendar = Calendar.getInstance();
		return (calendar.get(Calendar.YEAR));
	}

	/**
	 * 获得输入的两个日期之间相隔的天数
	 * 
	 * @param c1
	 *            日期1
	 * @param c2
	 *            日期2
	 * @return 日期2减去日期1的天数差
	 */
	public static long diffBetweenCalendar(Calendar c1, Calendar c2) {
		long milliseconds1 = c1.getTimeInMillis();
		long milliseconds2 = c2.getTimeInMillis();
		long diff = milliseconds2 - milliseconds1;
		// Integer division truncates toward zero: 36 hours gives 1 and minus 36 hours gives -1.
		// Both calendars are compared as instants, so time of day counts.
		long diffDays = diff / (24 * 60 * 60 * 1000);

		return diffDays;
	}

	/**
	 * 由事件的字符串返回Date
	 * 
	 * @param dateString
	 *            日期字符串yyyyMMdd
	 * @return
	 */
	public static Date getDateOfStr(String dateString, String dateFormat) {
		// Returns null when the text does not fit dateFormat.
		SimpleDateFormat format = new SimpleDateFormat(dateFormat);
		try {
			Date date = format.parse(dateString);
			return date;
		} catch (ParseException e) {
			UmpLog.i("GlobalUtil：getStrOfDate 解析格式错误！");
			return null;
		}
	}

	public static String getValidMoblieType() {
		String model = android.os.Build.MODEL;
		if (TextUtils.isEmpty(model)) {
			return "";
		} else {
			String s = model;
			try {
				// The model name is cut to at most 32 characters.
				if (s.length() > 32) {
					s = s.substring(0, 32);
				}
				return s;
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}
	}

	/**
	 * @param timeStr
	 *            时间字符串
	 * @param oldFormat
	 *            原来的格式
	 * @param newFormat
	 *            新的格式
	 * @return 如果字符串为空就返回空字符串
	 */
	public static String getTimeStrFromOldToNewFormat(String timeStr,
			String oldFormat, String newFormat) {

		if (StringUtils.isEmpty(timeStr)) {
			return "";
		}

		Date date = getDateOfStr(timeStr, oldFormat);
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return getStrOfCalender(c, newFormat);
	}

	public static String moneyYuanAdd(String m, String t) {
		String result;
		try {
			// Both yuan amounts become integer fen before adding, so "1.5" plus "2.25" is 150 +
			// 225 = 375 fen and comes back as "3.75" without floating-point error. Empty input
			// counts as 0, and an unparsable integer part ends in "".
			String yuanM = GlobalUtil.convertYuanTofen(m);
			String yuanT = GlobalUtil.convertYuanTofen(t);
			long fin = getSafeLong(yuanM) + getSafeLong(yuanT);
			result = GlobalUtil.convertFenToYuan((fin + ""), false);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			result = "";
		}

		return result;
	}

	public static String moneyYuanSub(String m, String t) {
		String result;
		try {
			// Like moneyYuanAdd but subtracting: "5" minus "7.5" is 500 - 750 = -250 fen, returned
			// as "-2.5".
			String yuanM = GlobalUtil.convertYuanTofen(m);
			String yuanT = GlobalUtil.convertYuanTofen(t);
			long fin = getSafeLong(yuanM) - getSafeLong(yuanT);
			result = GlobalUtil.convertFenToYuan((fin + ""), false);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}

	/**
	 * 乘法
	 * 
	 * @param pre
	 *            单价
	 * @param sum
	 *            总数
	 * @return
	 */
	public static String moneyMul(String pre, String sum) {
		String s = null;
		try {
			// The unit price becomes fen and is multiplied by a whole count: "1.25" times "3" is
			// 125 * 3 = 375 fen, or "3.75". A count with a fraction such as "2.5" fails
			// getSafeLong and counts as 0.
			String m = convertYuanTofen(pre);
			long sumL = getSafeLong(sum) * getSafeLong(m);
			s = convertFenToYuan(sumL + "", false);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			s = "";
		}
		return s;
	}

	/**
	 * 生成二维码
	 */
	public static Bitmap create2DBitmap(String text, Context context) {
		Bitmap bitmap = null;
		try {
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// The UTF-8 character set hint makes ZXing encode non-ASCII text as UTF-8.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			QRCodeWriter writer;
			BitMatrix bitMatrix;
			Rect screenRect = DeviceUtil.getScreenRect(context);
			// The code is a square two thirds of the width of the rectangle from
			// DeviceUtil.getScreenRect.
			int w = (int) (screenRect.width() * 0.66);

			final int QR_WIDTH = w;
			final int QR_HEIGHT = w;
			writer = new QRCodeWriter();

			bitMatrix = writer.encode(text, BarcodeFormat.QR_CODE, QR_WIDTH,
					QR_HEIGHT, hints);
			final int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					// Each set module becomes opaque black and each unset one opaque white, stored
					// row by row to match setPixels' stride of QR_WIDTH.
					if (bitMatrix.get(x, y)) {
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}
			bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		// Null when encoding fails.
		return bitmap;
	}

	/**
	 * 判断list 是否为空
	 */
	public static boolean isListEmpty(List contacts) {
		// True for null or size 0.
		if (contacts == null || contacts.size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 判断Et 是否为空 如果为空 toast 提示
	 * 
	 * @param contentEt
	 * @return
	 */
	public static boolean checkEt(EditText contentEt, String s) {
		// Toasts s and returns false when the field is empty.
		if (TextUtils.isEmpty(contentEt.getText().toString())) {
			showToast(contentEt.getContext(), s);
			return false;
		}
		return true;
	}

	/**
	 * 
	 * @param currentTime
	 *            时间长整型
	 * @param formatType
	 *            转换后的格式
	 * @return
	 */
	public static String longToDate(long currentTime, String formatType) {
		// currentTime is milliseconds since the epoch, formatted in the default time zone.
		Date dateOld = new Date(currentTime); // 根据long类型的毫秒数生命一个date类型的时间
		SimpleDateFormat s = new SimpleDateFormat(formatType);
		return s.format(dateOld);
	}

	public static String longToDate(String tiem) {
		try {
			// The string is taken as seconds and "000" is appended to make milliseconds, so "12"
			// becomes 12000 ms. Non-numeric input becomes 0 through getSafeLong, so the epoch
			// itself is formatted.
			String s1 = tiem + "000";
			System.out.println("待转换的时间:" + s1);
			return GlobalUtil.longToDate(getSafeLong(s1),
					"yyyy年MM月dd日 HH:mm:ss");
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String longToDate(String tiem, String patter) {
		// Same seconds-to-milliseconds step as above, with the caller's pattern.
		String s = tiem + "000";
		System.out.println("待转换的时间:" + s);
		return GlobalUtil.longToDate(getSafeLong(s), patter);
	}

	public static String getUpdateDateFormate(Date currentWeekDate) {
		SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd");
		return sp.format(currentWeekDate);
	}

	/*************************************
	 * 统一处理 拨打电话事件
	 ************************************/
	public static void makeCall(View phoneValueTv, final String phoneNo) {
		// For a null view, an empty number or the literal hidden-number marker, the view's
		// listener is cleared and it is made INVISIBLE, which keeps its layout space; otherwise a
		// click opens the dialer through callPhone.
		if (phoneValueTv == null || "用户隐藏".equals(phoneNo) || TextUtils.isEmpty(phoneNo)) {
			// phoneValueTv 不存在,或用户隐藏电话号码
			if (phoneValueTv != null) {
				phoneValueTv.setOnClickListener(null);
				phoneValueTv.setVisibility(View.INVISIBLE);
			}
			return;
		}
		phoneValueTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GlobalUtil.callPhone(v.getContext(), phoneNo);

			}
		});
	}

	public static void makeMsg(View phoneValueTv, final String phoneNo) {
		// Same rules as makeCall, but a click opens messaging through msgPhone.
		if (phoneValueTv == null || "用户隐藏".equals(phoneNo) || TextUtils.isEmpty(phoneNo)) {
			// phoneValueTv 不存在,或用户隐藏电话号码
			if (phoneValueTv != null) {
				phoneValueTv.setOnClickListener(null);
				phoneValueTv.setVisibility(View.INVISIBLE);
			}
			return;
		}
		phoneValueTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GlobalUtil.msgPhone(v.getContext(), phoneNo);

			}
		});
	}

	/**
	 * 秒转化为h为单位
	 */
	public static String converMiaoToHour(String toget_time) {
		String s = null;
		if (TextUtils.isEmpty(toget_time)) {
			s = "";
		} else {
			try {
				boolean isSaveDecimal = false;
				// Seconds to hours with up to two decimals: "5400" gives "1.5" and "4000" gives
				// "1.11". Integer.parseInt makes values past int range or with a fraction give "".
				Double cent2Dollar = Integer.parseInt(toget_time) / 3600.0;
				DecimalFormat decimalFormat = new DecimalFormat("0.##");
				if (isSaveDecimal) {
					decimalFormat = new DecimalFormat("0.00");
				}
				s = decimalFormat.format(cent2Dollar);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				s = "";
			}
		}
		return s;

	}
	/**
	 * 分钟转化为h为单位
	 */
	public static String convertFenToHour(String toget_time) {
		String s = null;
		if (TextUtils.isEmpty(toget_time)) {
			s = "";
		} else {
			try {
				boolean isSaveDecimal = false;
				// Minutes to hours with up to two decimals: "90" gives "1.5" and "100" gives
				// "1.67".
				Double cent2Dollar = Integer.parseInt(toget_time) / 60.0;
				DecimalFormat decimalFormat = new DecimalFormat("0.##");
				if (isSaveDecimal) {
					decimalFormat = new DecimalFormat("0.00");
				}
				s = decimalFormat.format(cent2Dollar);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				s = "";
			}
		}
		return s;

	}
}
