package com.brarotro.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsHelper {
	public static class Sms {

		Date date;
		String content;

		/**
		 * Returns the first standalone run of exactly six digits in the body, or null.
		 */
		public String getValidteCode() {
			return getyzm(content, 6);
		}

		public Sms() {
		}

		public Sms(Date date, String content) {
			this.date = date;
			this.content = content;
		}

		@Override
		public String toString() {
			return "Sms [date=" + date + ", content=" + content + ", getValidteCode()=" + getValidteCode()
					+ "]";
		}

	}

	/**
	 * 获取短信的回调
	 */
	public static interface onGetValidteCodeListener {
		void onGetValidteCode(String validteCode);
	}

	private static SmsHelper singObj = null;

	private SmsHelper() {
	}

	/**
	 * Synchronized so concurrent first calls cannot create two instances.
	 */
	public synchronized static SmsHelper getSmsHelperInstance() {
		if (singObj == null) {
			singObj = new SmsHelper();
		}
		return singObj;
	}

	private ContentObserver observer;
	private Cursor cur;
	private Activity lastActivity;
	private MyAsynTask lastAsynTask;

	/**
	 * 设置去填写短信验证码的界面自动读取
	 * 
	 * @param activity
	 *            当前activity
	 * @param et
	 *            需要填充的EtitText
	 */
	public static void autoGetValidate(final Activity activity,final EditText et) {
		/** 对EditText做非空判断 ，如果为空直接返回 */
		if (et == null) {
			return;
		}

		// Failures while registering are printed and swallowed. The listener fills the field only
		// while the activity is not finishing.
		try {
			getSmsHelperInstance().getValidateCode(activity, new onGetValidteCodeListener() {

				@Override
				public void onGetValidteCode(String partValidteCode) {
					UmpLog.i("自动读取到短信验证码：" + partValidteCode);
					if (activity == null || activity.isFinishing()) {
						return;
					} else {
						et.setText(partValidteCode);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the receive times, formatted to the second, of messages already returned, so a message
	 * is not returned again on later provider changes. Two messages received in the same second
	 * share one entry. The list lives as long as the singleton.
	 */
	private ArrayList<String> hasOpSms = new ArrayList<String>();

	public ArrayList<SmsHelper.Sms> getSmsInPhone(Context context) {
		final String SMS_URI_INBOX = "content://sms/inbox";

		try {
			ContentResolver cr = context.getContentResolver();
			String[] projection = new String[] { "_id", "address", "person",
					"body", "date", "type" };
			Uri uri = Uri.parse(SMS_URI_INBOX);
			UmpLog.i("短信变化 开始读取短信");
			// The provider sorts rows newest first by date.
			cur = cr.query(uri, projection, null, null, "date desc");

			if (cur.moveToFirst()) {
				int index_Person = cur.getColumnIndex("person");
				int index_Address = cur.getColumnIndex("address");
				int index_Body = cur.getColumnIndex("body");
				int index_Date = cur.getColumnIndex("date");
				int index_Type = cur.getColumnIndex("type");

				ArrayList<Sms> sentList = new ArrayList<SmsHelper.Sms>();

				do {
					String strAddress = cur.getString(index_Address);
					String strbody = cur.getString(index_Body);
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date d = new Date(GlobalUtil.getSafeLong(cur
							.getString(index_Date)));
					String strDate = formatter.format(d);
					int intType = cur.getInt(index_Type);

					// Type 1 marks received inbox messages; sent and draft rows are skipped.
					if (intType == 1) {
						String[] filter = new String[] {};
						if (filter != null && strAddress != null) {
							boolean isFilter = false;
							// A message is kept only when its sender address starts with one of
							// the non-empty prefixes in filter.
							for (String number : filter) {
								if(!TextUtils.isEmpty(number)){
									
									isFilter |= strAddress.startsWith(number);
									if (isFilter) {
										break;
									}
								}
							}

							if (isFilter && !hasOpSms.contains(strDate)) {
								Sms s = new Sms(d, strbody);
								UmpLog.i("获取到" + strAddress +"的信息："+s.toString());
								hasOpSms.add(strDate);
								sentList.add(s);
							}
						}

					}
				} while (cur.moveToNext());

				Collections.sort(sentList, new Comparator<Sms>() {
					public int compare(Sms s1, Sms s2) {
						return s1.date.before(s2.date) ? 1 : 0;
					}
				});

				// The result may be an empty list. null is returned when the inbox has no rows or
				// the query throws.
				return sentList;
			}
		} catch (Exception e) {
			Log.d("SQLiteException in getSmsInPhone", e.getMessage());
		} finally {
			// cur is a shared field and is closed on every path, including after the return above.
			if (cur != null) {
				cur.close();
			}
		}
		return null;
	}

	private String KEY_LASTVALIDATE = "lastValidate";

	/**
	 * Only the first list entry is examined. Its code is returned only if it differs from the code
	 * last stored under KEY_LASTVALIDATE, and that key is then updated, so a repeated code yields
	 * null even across app restarts.
	 */
	private String getValidateCodeFormSmsList(Context context,
			ArrayList<Sms> list) {
		if (list != null && list.size() > 0) {
			Sms lastSms = list.get(0);
			String partValidteCode = lastSms.getValidteCode();
			UmpLog.i("最近一条短信："+lastSms.toString());
			if (!TextUtils.isEmpty(partValidteCode)) {
				String lastValidate = SaveDataHelp.readData(context, KEY_LASTVALIDATE);
				UmpLog.i("最近一次使用短信验证码:" + lastValidate);
				if (!partValidteCode.equals(lastValidate)) {
					SaveDataHelp.saveData(context, KEY_LASTVALIDATE, partValidteCode);
					return partValidteCode;
				}

			}
		}
		return null;
	}

	/**
	 * 去短信数据库异步查询短信，并且将查询到的短信放到list里面
	 * 
	 * 从短信list里面把pattern的内容都查询出来
	 * 
	 * @param context
	 * @param listener
	 * @return
	 */
	public String getValidateCode(final Activity context,
			final onGetValidteCodeListener listener) {
		// cancel(false) lets a running background step finish, but onCancelled then runs instead
		// of onPostExecute.
		if (lastAsynTask != null && !lastAsynTask.isDone()) {
			lastAsynTask.cancel(false);
		}
		// A Handler built with no Looper binds to the calling thread's Looper, so this method must
		// be called on a thread that has one, such as the main thread.
		final Handler han = new Handler() {
			String codestr;

			@Override
			public void handleMessage(Message msg) {
				try {
					// Every provider change starts a fresh task and replaces lastAsynTask, because
					// an AsyncTask instance can execute only once.
					lastAsynTask = new MyAsynTask(listener, context);
					lastAsynTask.execute("");
				} catch (Exception e) {
					// 抓取验证码失败
					Log.e("yung", "验证码提取失败:" + codestr);
				}
			}
		};

		// The previous observer is removed before the field is replaced, so only the newest one
		// stays registered.
		unRegisterContentObserver(context);
		observer = new ContentObserver(han) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				han.sendEmptyMessage(0);
			}
		};

		// Passing true also reports changes under child URIs such as the inbox.
		context.getContentResolver().registerContentObserver(
				Uri.parse("content://sms"), true, observer);
		// Always returns null; the code arrives only through the listener.
		return null;

	}

	public void unRegisterContentObserver(Context context) {
		if (observer != null) {
			context.getContentResolver().unregisterContentObserver(observer);
		}
	}

	/**
	 * @param body
	 *            短信的内容
	 * @return 动态密码 YZMLENGTH 验证码长度
	 */
	public static String getyzm(String body, int YZMLENGTH) {
		// 验证码长度由参数决定
		Pattern p = Pattern.compile("(?<![0-9])([0-9]{" + YZMLENGTH + "})(?![0-9])");// 正则表达式用此行
		// The lookbehind and lookahead reject digits inside a longer number. With length 6,
		// "1234567" gives null, while "code 123456." gives "123456".
		Matcher m = p.matcher(body);
		if (m.find()) {
			return m.group(0);
		}
		return null;
	}

	/**
	 * 专门开一个异步任务，去 遍历短信列表来获取验证码
	 */
	private class MyAsynTask extends AsyncTask<String, String, String> {
		private boolean isDone = true;
		private onGetValidteCodeListener listener;
		private final Activity activity;
		/**
		 * This field initializer runs before the constructor body, so it captures the observer
		 * active when the task was created. Cancelling then unregisters that observer even after a
		 * newer one is registered.
		 */
		private final ContentObserver taskObserver = observer;

		public MyAsynTask(onGetValidteCodeListener listener, Activity activity) {
			this.listener = listener;
			this.activity = activity;
			isDone = false;
		}

		public boolean isDone() {
			return isDone;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			isDone = true;
			if (taskObserver != null) {
				this.activity.getContentResolver().unregisterContentObserver(taskObserver);
			}

		}

		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(String result) {
			super.onCancelled(result);
			isDone = true;
			if (taskObserver != null) {
				this.activity.getContentResolver().unregisterContentObserver(taskObserver);
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (activity == null || activity.isFinishing()) {
				// 调用该方法的activity 已经finish了，不需要回调监听函数
			} else {
				// 最终抓取到的验证码
				if (!TextUtils.isEmpty(result)) {
					// The observer is removed only when a code was found, so changes that yield no
					// new code keep it listening.
					unRegisterContentObserver(this.activity);
				}
				if (this.listener != null) {
					if (!TextUtils.isEmpty(result)) {
						listener.onGetValidteCode(result);
					}
				}

			}
			isDone = true;
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs on a worker thread; both the provider query and the preferences read happen
			// here.
			String result = null;
			if (activity == null || activity.isFinishing()) {
				// 调用该方法的activity 已经finish了，不需要回调监听函数
			} else {
				ArrayList<Sms> allList = getSmsInPhone(activity);
				result = getValidateCodeFormSmsList(activity, allList);
			}
			return result;
		}
	}
}
