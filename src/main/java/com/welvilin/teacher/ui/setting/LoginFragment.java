/*
 * Phone-number login screen. The get-code button makes a six-digit code on the device, sends it by
 * SMS through Bmob and starts a 30-second countdown on the handler. The login button compares the
 * typed code with the stored one, then signs the phone up and logs in with a fixed password.
 * Signup success and failure both go on to login, so a number that is already registered still
 * logs in. On login success the phone is saved in the "teacher" preferences, which prefill the
 * field next time, and the activity reloads its settings.
 */
package com.welvilin.teacher.ui.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobSMS;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.RequestSMSCodeListener;
import cn.bmob.v3.listener.SaveListener;

import com.welvilin.teacher.MainActivity;
import com.welvilin.teacher.R;
import com.welvilin.teacher.fragment.BaseFragment;
import com.welvilin.teacher.model.MyUser;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginFragment extends BaseFragment{
	private String TAG = "RegisterActivity";
	private EditText et_username, et_password;
	private TextView tv_getsmscode, tv_login;
	private String phone;
	private String smscode;
	private LinearLayout ll_weixin;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}
	
	@Override
	public void onDestroyView() {
		// Drops pending countdown ticks so the handler cannot touch tv_getsmscode after the view
		// is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}
	
	private void initView() {
		// Prefills the phone field with the number saved by the last successful login, or an empty
		// string if there is none.
		phone = getActivity().getSharedPreferences("teacher", 0).getString("phone","");
		et_username = (EditText) getView().findViewById(R.id.register_username);
		et_username.setText(phone);
		et_password = (EditText) getView().findViewById(R.id.register_smscode);
		tv_getsmscode = (TextView) getView().findViewById(R.id.register_getsmscode);
		tv_getsmscode.setOnClickListener(onSmscode);
		tv_login = (TextView) getView().findViewById(R.id.register_login);
		tv_login.setOnClickListener(onLogin);
	}
	//定时处理handler
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					tv_getsmscode.setText("获取验证码");
					tv_getsmscode.setClickable(true);
					break;
				default:
					tv_getsmscode.setText(msg.what + "s");
					handler.sendEmptyMessageDelayed(--msg.what, 1000);
					break;
			}
		}
	};
	
	
	/************************************************* onClick ******************************************************/
	// 发送验证码
	private View.OnClickListener onSmscode = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Spaces are stripped, so "138 0000 0000" becomes plain digits before sending or
			// logging in.
			phone = et_username.getText().toString().replace(" ", "");
			if (phone == null||phone.equals("")) {
				ShowToast("请填写手机号");
			} else {
				// The code is kept in smscode so onLogin can compare against it; each new request
				// replaces the previous code.
				smscode = getSmscode();
				tv_getsmscode.setClickable(false);
				Log.i(TAG,"setClickable(false");
				// The first tick arrives after one second carrying 30, which starts the countdown.
				handler.sendEmptyMessageDelayed(30, 1000);
				Log.i(TAG,"sendEmptyMessageDelayed");
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String sendTime = df.format(new Date()); //当前发送短信的时间
				BmobSMS.requestSMS(getActivity().getApplicationContext(), phone, String.format("您的验证码是%s，有效期为%s分钟。您正在使用%s的验证码。", smscode, "30", "课加加"), sendTime, new RequestSMSCodeListener() {
					
					@Override
					public void done(Integer smsId, BmobException ex) {
						if (ex==null) {//验证码发送成功
							Log.i(TAG,"短信发送成功，短信id：" + smsId);
						} else {
							Log.i(TAG, "errorCode = " + ex.getErrorCode() + ",errorMsg = " + ex.getLocalizedMessage());
							// If sending fails, the countdown is cancelled and an immediate 0
							// message resets the button so the user can try again.
							handler.removeCallbacksAndMessages(null);
							handler.sendEmptyMessage(0);
							ShowToast("验证码发送失败，请重试");
						}
					}
				});
			}
		}
	};
	
	/**
	 * Both callbacks call login(), so a signup that fails for any reason still attempts a login
	 * with the same credentials.
	 */
	private void register() {
		Log.i(TAG, "register");
		MyUser bu = new MyUser();
		bu.setUsername(phone);
		bu.setPassword("123456");
		bu.setType(0);
		bu.signUp(getActivity(), new SaveListener() {
			@Override
			public void onSuccess() {
				Log.i(TAG, "register");
				login();
			}
			
			@Override
			public void onFailure(int code, String msg) {
				Log.i(TAG, "register error");
				login();
			}
		});
	}
	
	// 登录
	private View.OnClickListener onLogin = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			phone = et_username.getText().toString().replace(" ", "");
			String password = et_password.getText().toString().trim();
			if (phone == null||phone.equals("")) {
				ShowToast("请填写手机号");
			} else {
				// Before any code has been requested, smscode is null, so equals returns false and
				// the error toast shows.
				if (!password.equals(smscode)) {
					ShowToast("验证码错误");
				} else {
					// 注册该手机号
					register();
					
				}
			}
			
		}
	};
	
	private void login() {
		BmobUser bu = new BmobUser();
		bu.setUsername(phone);
		bu.setPassword("123456");
		bu.login(getActivity(), new SaveListener() {
			@Override
			public void onSuccess() {
				ShowToast("登录成功:");
				SharedPreferences share = getActivity().getSharedPreferences("teacher", 0);
				// commit writes synchronously; initView reads this value back to prefill the phone
				// field.
				share.edit().putString("phone",phone).commit();
				((MainActivity) getActivity()).reloadSetting();
			}
			@Override
			public void onFailure(int code, String msg) {
				ShowToast("登录失败");
			}
		});
	}

	/**
	 * nextInt gives 0..999999, and values below 100000 get 100000 added, so the result always has
	 * six digits; for example, 4321 becomes 104321.
	 */
	private String getSmscode() {
		SecureRandom random = new SecureRandom();
		int randNum = random.nextInt(1000000);
		if ((randNum < 100000)) {
			randNum += 100000;
		}
		return "" + randNum;
	}
}
