/*
 * Runs a 60-second countdown on a Button on its own thread, posting one message per second to a
 * Handler that writes the remaining seconds or restores the button. getTime stores the button, the
 * task kind and the button's original text colours, disables the button and starts the thread. The
 * task kind picks which public static counter the thread updates, so other code can read how many
 * seconds are left for that screen; each counter is reset to 60 when its countdown reaches zero.
 * Because the counters are static, they are shared by every CountDown instance.
 */
package com.brarotro.common.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.brarotro.common.R;

/**
 * 倒计时
 */
public class CountDown {
	/**
	 * Read once at the start of each run to choose the branch; a value outside 1 to 8 makes the
	 * thread end at once and the button stays disabled.
	 */
	private int mCountTime_Task = 0;
	private ColorStateList orginColor;
	/**
	 * Read by the handler on every message, so calling getTime again mid-countdown sends both
	 * threads' updates to the newly passed button.
	 */
	private Button mGetPhoneCodeBtn;

	/**
	 * Uses the no-argument Handler constructor, so the instance must be created on the UI thread
	 * for the button updates to be legal.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// arg1 0 marks the end: re-enable, restore the saved colours and restore the text
			// resource; any other value is shown as the seconds left in grey.
			if (msg.arg1 == 0) {
				mGetPhoneCodeBtn.setEnabled(true);
				UmpLog.i("设置颜色为原来的颜色" + orginColor.getDefaultColor());
				mGetPhoneCodeBtn.setTextColor(orginColor);
				mGetPhoneCodeBtn.setText(R.string.plugin_unionpay_getMobileMac);
			} else {
				mGetPhoneCodeBtn.setText(msg.arg1 + "");
				mGetPhoneCodeBtn.setTextColor(Color.parseColor("#ffacadb0"));
			}

		}
	};

	/**
	 * The eight branches are identical apart from which static counter they update.
	 */
	private Runnable mRunnable = new Runnable() {
		public void run() {
			// 每次启动都从60秒开始倒计时，结束后把记录的时间复位为60秒
			if (mCountTime_Task == COUNTTIME_REGISTER) {
				countRegisterTime = 60;
				// Trace: j goes 60, 59, ..., 1, each sent then followed by a one-second sleep, so
				// 60 countdown messages go out and the final 0 message arrives about 60 seconds
				// after start; 61 messages in all.
				for (int j = countRegisterTime; j >= 0; j--) {
					countRegisterTime = j;
					Message msg = new Message();// //用于在线程中传递信息，可以传递string,int,对象等等，这里用到的是int
					// At zero the counter is set back to 60 before the end message, so a reader
					// never sees 0 left.
					if (j == 0) {
						countRegisterTime = 60;
						msg.arg1 = 0;
						mHandler.sendMessage(msg);
						break;
					}
					msg.arg1 = j;
					mHandler.sendMessage(msg);
					try {
						// An interrupt is only logged; the loop carries on and the countdown still
						// finishes.
						Thread.sleep(1000);// //线程暂停1秒，单位毫秒
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else if (mCountTime_Task == COUNTTIME_REPHONE) {
				countRePhoneTime = 60;
				for (int j = countRePhoneTime; j >= 0; j--) {
					countRePhoneTime = j;
					Message msg = new Message();// //用于在线程中传递信息，可以传递string,int,对象等等，这里用到的是int
					if (j == 0) {
						countRePhoneTime = 60;
						msg.arg1 = 0;
						mHandler.sendMessage(msg);
						break;
					}
					msg.arg1 = j;
					mHandler.sendMessage(msg);
					try {
						Thread.sleep(1000);// //线程暂停1秒，单位毫秒
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else if (mCountTime_Task == COUNTTIME_OAUTHPAY) {
				countOAuthPayTime = 60;
				for (int j = countOAuthPayTime; j >= 0; j--) {
					countOAuthPayTime = j;
					Message msg = new Message();// //用于在线程中传递信息，可以传递string,int,对象等等，这里用到的是int
					if (j == 0) {
						countOAuthPayTime = 60;
						msg.arg1 = 0;
						mHandler.sendMessage(msg);
						break;
					}
					msg.arg1 = j;
					mHandler.sendMessage(msg);
					try {
						Thread.sleep(1000);// //线程暂停1秒，单位毫秒
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else if (mCountTime_Task == COUNTTIME_QUICKPAY) {
				countQuickPayTime = 60;
				for (int j = countQuickPayTime; j >= 0; j--) {
					countQuickPayTime = j;
					Message msg = new Message();// //用于在线程中传递信息，可以传递string,int,对象等等，这里用到的是int
					if (j == 0) {
						countQuickPayTime = 60;
						msg.arg1 = 0;
						mHandler.sendMessage(msg);
						break;
					}
					msg.arg1 = j;
					mHandler.sendMessage(msg);
					try {
						Thread.sleep(1000);// //线程暂停1秒，单位毫秒
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else if (mCountTime_Task == COUNTTIME_ADDCARD) {
				countAddCardTime = 60;
				for (int j = countAddCardTime; j >= 0; j--) {
					countAddCardTime = j;
					Message msg = new Message();// //用于在线程中传递信息，可以传递string,int,对象等等，这里用到的是int
					if (j == 0) {
						countAddCardTime = 60;
						msg.arg1 = 0;
						mHandler.sendMessage(msg);
						break;
					}
					msg.arg1 = j;
					mHandler.sendMessage(msg);
					try {
						Thread.sleep(1000);// //线程暂停1秒，单位毫秒
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else if (mCountTime_Task == COUNTTIME_GETPW) {
				countGetPwTime = 60;
				for (int j = countGetPwTime; j >= 0; j--) {
					countGetPwTime = j;
					Message msg = new Message();// //用于在线程中传递信息，可以传递string,int,对象等等，这里用到的是int
					if (j == 0) {
						countGetPwTime = 60;
						msg.arg1 = 0;
						mHandler.sendMessage(msg);
						break;
					}
					msg.arg1 = j;
					mHandler.sendMessage(msg);
					try {
						Thread.sleep(1000);// //线程暂停1秒，单位毫秒
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else if (mCountTime_Task == COUNTTIME_REPW) {
				countRePwTime = 60;
				for (int j = countRePwTime; j >= 0; j--) {
					countRePwTime = j;
					Message msg = new Message();// //用于在线程中传递信息，可以传递string,int,对象等等，这里用到的是int
					if (j == 0) {
						countRePwTime = 60;
						msg.arg1 = 0;
						mHandler.sendMessage(msg);
						break;
					}
					msg.arg1 = j;
					mHandler.sendMessage(msg);
					try {
						Thread.sleep(1000);// //线程暂停1秒，单位毫秒
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else if (mCountTime_Task == COUNTTIME_OPENPUSH) {
				countOpenPushTime = 60;
				for (int j = countOpenPushTime; j >= 0; j--) {
					countOpenPushTime = j;
					Message msg = new Message();
					if (j == 0) {
						countOpenPushTime = 60;
						msg.arg1 = 0;
						mHandler.sendMessage(msg);
						break;
					}
					msg.arg1 = j;
					mHandler.sendMessage(msg);
					try {
						Thread.sleep(1000);// //线程暂停1秒，单位毫秒
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	public static final int ONCE_COUNTTIME = 60;// 一次获取时间为60S
	public static final int COUNTTIME_REGISTER = 1;// 注册界面的计时
	public static final int COUNTTIME_REPHONE = 2;// 修改绑定手机的计时
	public static final int COUNTTIME_OAUTHPAY = 3;// 身份验证支付计时
	public static final int COUNTTIME_QUICKPAY = 4;// 无卡快捷支付计时
	public static final int COUNTTIME_ADDCARD = 5;// 绑卡支付计时
	public static final int COUNTTIME_GETPW = 6;// 忘记支付密码计时
	public static final int COUNTTIME_REPW = 7;// 修改支付密码计时
	public static final int COUNTTIME_OPENPUSH = 8;// 开启推送计时

	/**
	 * Written from the countdown thread and read elsewhere without synchronisation; each holds the
	 * latest j, or 60 when idle.
	 */
	public static int countRegisterTime = ONCE_COUNTTIME;// ////记住本次倒计时的剩余时间，在注册界面
	public static int countRePhoneTime = ONCE_COUNTTIME;// ////记住本次倒计时的剩余时间，在修改绑定界面
	public static int countOAuthPayTime = ONCE_COUNTTIME;// ////记住本次倒计时的剩余时间，在身份验证支付界面
	public static int countQuickPayTime = ONCE_COUNTTIME;// ////记住本次倒计时的剩余时间，在无卡快捷支付界面
	public static int countAddCardTime = ONCE_COUNTTIME;// ////记住本次倒计时的剩余时间，在绑卡支付界面
	public static int countGetPwTime = ONCE_COUNTTIME;// ////记住本次倒计时的剩余时间，在获取支付密码界面
	public static int countRePwTime = ONCE_COUNTTIME;// ////记住本次倒计时的剩余时间，在修改支付密码界面
	public static int countOpenPushTime = ONCE_COUNTTIME;// ////记住本次倒计时的剩余时间，在开启推送界面

	public void getTime(Button aGetPhoneCodeBtn, int aCountTime_Task) {

		mCountTime_Task = aCountTime_Task;
		mGetPhoneCodeBtn = aGetPhoneCodeBtn;

		// Saved before anything changes so the handler can put the exact colour state list back at
		// zero.
		orginColor = aGetPhoneCodeBtn.getTextColors();
		UmpLog.i("设置原来的颜色:" + orginColor.getDefaultColor());
		// Disabled here on the caller's thread so the button cannot be pressed again before the
		// first message arrives.
		aGetPhoneCodeBtn.setEnabled(false);

		// 启动倒计时线程
		new Thread(mRunnable).start();
	}
}
