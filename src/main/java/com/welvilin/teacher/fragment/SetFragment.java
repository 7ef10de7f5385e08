/*
 * Builds the settings screen: a reminder toggle stored as "reminderset" in the "teacher"
 * preferences, entries that open SetSignActivity and a version dialog, and a login or logout
 * control. onCreateView restores the toggle and sets up the AlarmManager and the PendingIntent, so
 * both exist only once the view is built. onResume fills the account line and login label from the
 * current Bmob user, and the login handler branches on that label. Analytics page start and end
 * are reported in onResume and onPause.
 */
package com.welvilin.teacher.fragment;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.welvilin.teacher.R;
import com.welvilin.teacher.RegisterActivity;
import com.welvilin.teacher.SetSignActivity;
import com.welvilin.teacher.model.Constants;
import com.welvilin.teacher.model.MyUser;
import com.welvilin.teacher.receiver.ReminderReceiver;
import com.welvilin.teacher.service.LogoutService;
import com.umeng.analytics.MobclickAgent;

public class SetFragment extends BaseFragment {

	/**
	 * Also used as the analytics page name, so onPageStart and onPageEnd report the same page.
	 */
	private String TAG = "SetFragment";
	private TextView tv_check;
	private TextView tv_checked;
	private TextView tv_login;
	private TextView tv_username;

	private AlarmManager mAlarmManager;
	private PendingIntent alarmIntent; // 定时提醒Intent
	/**
	 * The frame's selected state decides the direction of the toggle. Turning it off cancels the
	 * alarm and stores 1 under "reminderset". Turning it on only stores 0 and schedules nothing here.
	 */
	private View.OnClickListener onReminder = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SharedPreferences share = getActivity()
					.getSharedPreferences("teacher", 0);
			if (v.isSelected()) {
				v.setSelected(false);
				tv_check.setVisibility(View.VISIBLE);
				tv_checked.setVisibility(View.INVISIBLE);
				// cancel removes only alarms whose PendingIntent matches alarmIntent, meaning the
				// same ReminderReceiver intent and request code; nothing in this fragment
				// schedules one.
				mAlarmManager.cancel(alarmIntent); // 点击取消定时
				share.edit().putInt("reminderset", 1).apply(); // 设置定时方式为手动
			} else {
				v.setSelected(true);
				tv_check.setVisibility(View.INVISIBLE);
				tv_checked.setVisibility(View.VISIBLE);
				share.edit().putInt("reminderset", 0).apply(); // 设置定时方式为自动
			}

		}
	};

	private View.OnClickListener onSign = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(getActivity(), SetSignActivity.class);
			startActivity(i);
		}
	};

	private View.OnClickListener onAbout = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(getVersion());
			builder.setTitle("来上课");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	};

	private View.OnClickListener onLogin = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// onResume and the logout branch set this label, so "登录" means no user is signed in
			// and any other text means one is.
			if (tv_login.getText().toString().equals("登录")) {
				Intent i = new Intent(getActivity(),
						RegisterActivity.class);
				startActivity(i);
			} else {// 退出登录
				ShowToast("退出登录");
				// The labels are reset at once, not at the next onResume, so the screen shows the
				// signed-out state while LogoutService runs.
				tv_login.setText("登录");
				tv_username.setText("账号：");
				Intent bindIntent=new Intent(getActivity(),LogoutService.class);
				bindIntent.putExtra("type", 1);
				getActivity().startService(bindIntent);
			}
		}
	};

	// 创建handler，用于处理消息
	private Handler upLoadHandler = new Handler() {
		// Only message code 0 acts, by signing the current Bmob user out; other codes fall through
		// and are ignored.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				BmobUser.logOut(getActivity()); // 用户退出
				break;
			default:
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_set, container, false);
		
		TextView title_middle = (TextView) view
				.findViewById(R.id.title_middle);
		title_middle.setText("设置");

		tv_check = (TextView) view.findViewById(R.id.set_reminder_check);
		tv_checked = (TextView) view.findViewById(R.id.set_reminder_checked);
		FrameLayout fl_reminder = (FrameLayout) view
				.findViewById(R.id.set_reminder);
		fl_reminder.setOnClickListener(onReminder);
		SharedPreferences share = getActivity().getSharedPreferences("teacher",
				0);
		// A missing preference falls back to Constants.REMINDER_AUTO, so before the first toggle
		// the screen shows the automatic state.
		int reminderset = share.getInt("reminderset",
				Constants.REMINDER_AUTO);
		if (reminderset == Constants.REMINDER_AUTO) {
			tv_checked.setSelected(true);
			tv_check.setSelected(false);
			tv_check.setVisibility(View.INVISIBLE);
			tv_checked.setVisibility(View.VISIBLE);
			// The frame's selected flag must match the shown state because onReminder reads it to
			// pick the direction: stored automatic gives selected true, so the next click turns
			// reminders off and cancels the alarm.
			fl_reminder.setSelected(true);
		} else {
			tv_check.setSelected(true);
			tv_checked.setSelected(false);
			tv_checked.setVisibility(View.INVISIBLE);
			tv_check.setVisibility(View.VISIBLE);
			fl_reminder.setSelected(false);
		}

		LinearLayout ll_sign = (LinearLayout) view.findViewById(R.id.set_sign);
		ll_sign.setOnClickListener(onSign);

		LinearLayout ll_about = (LinearLayout) view.findViewById(R.id.set_about);
		ll_about.setOnClickListener(onAbout);

		tv_username = (TextView) view.findViewById(R.id.set_tips_user);

		tv_login = (TextView) view.findViewById(R.id.set_login);
		tv_login.setOnClickListener(onLogin);

		mAlarmManager = (AlarmManager) getActivity().getSystemService(
				getActivity().ALARM_SERVICE);

		Intent intent = new Intent(getActivity(), ReminderReceiver.class);
		// With flags 0, getBroadcast returns a matching existing PendingIntent if there is one,
		// which lets the cancel in onReminder reach an alarm set with this receiver and request
		// code.
		alarmIntent = PendingIntent.getBroadcast(getActivity(),
				Constants.ALARM_REMINDER, intent, 0);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
		MobclickAgent.onPageStart(TAG);
		// This runs on every resume, so coming back from RegisterActivity after signing in updates
		// the account line and label.
		MyUser myUser = BmobUser.getCurrentUser(getActivity(), MyUser.class);
		if (myUser != null) {
			tv_username.setText("账号：" + myUser.getUsername());
			tv_login.setText("退出登录");
		} else {
			tv_username.setText("账号：");
			tv_login.setText("登录");
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG); //统计页面
	}
	
	

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public String getVersion() {
		// Any failure yields fallback text instead of an exception, so the About dialog always has
		// a message.
		try {
			PackageManager manager = getActivity().getPackageManager();
			PackageInfo info = manager.getPackageInfo(getActivity()
					.getPackageName(), 0);
			String version = "版本号 " + info.versionName;
			return version;
		} catch (Exception e) {
			e.printStackTrace();
			return "获取不到版本号";
		}
	}

}
