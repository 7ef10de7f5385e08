/*
 * Runs the phone-number sign-in screen. The last used phone is read from the "teacher" preferences
 * and filled in. Requesting a code first signs the number up with Bmob, then makes a six-digit
 * code, sends it by Bmob SMS and counts down on the code button. Logging in compares the typed
 * code with the code held in memory, logs in to Bmob and saves the phone. A code must be requested
 * before login can succeed, because smscode is only set when a code is made (in onSmscode or
 * GetSms).
 */
package com.welvilin.teacher;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobSMS;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.RequestSMSCodeListener;
import cn.bmob.v3.listener.SaveListener;

import com.bcloud.msg.http.HttpSender;
import com.welvilin.teacher.model.MyUser;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("deprecation")
@Deprecated
public class RegisterActivity extends BaseActivity {

	private String TAG = "RegisterActivity";
	private TextView tv_login;
	private EditText et_username;
	private EditText et_password;
	private TextView tv_getsmscode;
	private LinearLayout ll_weixin;
	/**
	 * Code the user must type back. It stays null until a code is requested, so until then every
	 * login attempt fails the comparison.
	 */
	private String smscode;
	/**
	 * Phone number used as the Bmob username. It is filled in from preferences and replaced by the
	 * input, with spaces removed, on each code request.
	 */
	private String phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		
		// login() writes "phone" into this same preferences file on success, so a returning user
		// sees the last number already filled in.
		SharedPreferences shares = getSharedPreferences("teacher", 0);
		phone = shares.getString("phone", "");
		
		initView();
	}
	
	private OnClickListener onBack = new OnClickListener(){

		@Override
		public void onClick(View arg0) {
			finish();	
		}
	};
	
	private OnClickListener onCheck = new OnClickListener(){

		@Override
		public void onClick(View v) {
			// Toggles the agreement mark and keeps the login and WeChat buttons clickable only
			// while it is selected. initView starts it selected.
			if(v.isSelected() == true){
				v.setSelected(false);
				tv_login.setClickable(false);
				ll_weixin.setClickable(false);
			}else{
				v.setSelected(true);
				tv_login.setClickable(true);
				ll_weixin.setClickable(true);
			}
			
		}
	};
	
	private OnClickListener onSmscode = new OnClickListener(){
		
		@Override
		public void onClick(View v) {
			phone = et_username.getText().toString().replace(" ", "");
			if(phone == null || phone.equals("")){
				ShowToast("请填写手机号");
			}else{
				// Sign-up runs before the code is sent, with the phone as username and the same
				// fixed password that login() uses. A sign-up failure is only logged, so the flow
				// continues either way.
				register();//新注册用户
				
				Log.i(TAG, "register");
				smscode = getSmscode();
				// The button stays disabled until the countdown reaches 0 or the send fails.
				tv_getsmscode.setClickable(false);
				Log.i(TAG, "setClickable(false");
				handler.sendEmptyMessageDelayed(30, 1000);
				Log.i(TAG, "sendEmptyMessageDelayed");
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String sendTime = format.format(new Date());
				// The SMS text embeds the code and a 30-minute validity. sendTime is the current
				// time in yyyy-MM-dd HH:mm:ss form.
				BmobSMS.requestSMS(getApplicationContext(), phone, String.format("您的验证码是%s，有效期为%s分钟。您正在使用%s的验证码。",smscode,"30","来上课"), sendTime, new RequestSMSCodeListener() {
					
					@Override
					public void done(Integer smsId, BmobException ex) {
						if(ex==null){//验证码发送成功
							Log.i("bmob", "短信发送成功，短信id：" + smsId);
						}else{
							Log.i("bmob", "errorCode = "+ex.getErrorCode() + ",errorMsg = "+ex.getLocalizedMessage());
							// Dropping the queued countdown message before posting 0 stops the
							// timer and re-enables the button at once.
							handler.removeCallbacksAndMessages(null);
							handler.sendEmptyMessage(0);
							ShowToast("验证码发送失败，请重试");
						}
					}
				});
			}
		}
	};
	
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.i(TAG, "msg.what" + msg.what);
			// Each message's what is the seconds left. 30 shows "30s" and queues 29 one second
			// later, and so on down to 1, which queues 0. 0 restores the label and clickability,
			// about 31 seconds after the first post.
			switch(msg.what){
			case 0:
				tv_getsmscode.setText("获取验证码");
				tv_getsmscode.setClickable(true);
				break;
			default:
				tv_getsmscode.setText("倒计时" + msg.what + "s");
				handler.sendEmptyMessageDelayed(--msg.what, 1000);
				break;
			}
		}
	};
	
	private OnClickListener onLogin = new OnClickListener(){
		
		@Override
		public void onClick(View arg0) {
			String password = et_password.getText().toString().replace(" ", "");
			if(password == null || password.equals("")){
				ShowToast("请填写验证码");
			}else{
				// The check is local: the typed text must equal the latest code made on this
				// screen, and each new request replaces it.
				if(!password.equals(smscode)){
					ShowToast("验证码错误");
				}else{
					login();
				}
			}
		}
	};
	
	private OnClickListener onWeixin = new OnClickListener(){

		@Override
		public void onClick(View arg0) {
			ShowToast("微信登录下一版再加哈~");
			
		}
	};
	
	private void initView(){
		ImageView iv_back = (ImageView)findViewById(R.id.title_left);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(onBack);
		TextView tv_middle = (TextView)findViewById(R.id.title_middle);
		tv_middle.setText("登录");
		
		et_username = (EditText)findViewById(R.id.register_username);
		et_username.setText(phone);
				
		et_password = (EditText)findViewById(R.id.register_smscode);
		
		tv_getsmscode = (TextView)findViewById(R.id.register_getsmscode);
		tv_getsmscode.setOnClickListener(onSmscode);
		
		TextView tv_check = (TextView)findViewById(R.id.register_check);
		tv_check.setOnClickListener(onCheck);
		tv_check.setSelected(true);
		
		tv_login = (TextView)findViewById(R.id.register_login);
		tv_login.setOnClickListener(onLogin);
		
		ll_weixin = (LinearLayout)findViewById(R.id.register_weixin);
		ll_weixin.setOnClickListener(onWeixin);
		
	}
	
	private void register(){
		
		Log.i(TAG, "register");
		MyUser bu = new MyUser();
		bu.setUsername(phone);
		bu.setPassword("123456");
		bu.setType(0);
		bu.signUp(this, new SaveListener() {
			@Override
			public void onSuccess() {
				Log.i(TAG, "register");
			}
			@Override
			public void onFailure(int code, String msg) {
				Log.i(TAG, "register error");
			}
		});
	}
	
	/**
	 * Logs in with the phone and the password register() set, so the two must stay the same.
	 */
	private void login(){
		BmobUser bu = new BmobUser();
		bu.setUsername(phone);
		bu.setPassword("123456");
		bu.login(this, new SaveListener() {
			@Override
		    public void onSuccess() {
				ShowToast("登录成功:");
				//同步身份信息到本地文件
				SharedPreferences share = getSharedPreferences("teacher", 0);
				share.edit().putString("phone", phone).commit();
				finish();
		     }
		     @Override
		     public void onFailure(int code, String arg0) {
		    	 ShowToast("登录失败");
			}
		});
	}
		
	// six-digit verification code
	private String getSmscode(){
		SecureRandom rdm = new SecureRandom();
		int smscode = rdm.nextInt(1000000);
		// nextInt gives 0..999999, and values below 100000 are lifted by 100000. For example, 4217
		// becomes 104217, so the result always has six digits.
		if(smscode < 100000){
			smscode += 100000;
		}
		return smscode+"";
	}
	
	/**
	 * Second sender: it makes a fresh code, overwriting smscode, and posts it through HttpSender.
	 * It starts the same countdown only if the call returns without throwing. The handler was
	 * created on the main thread, so its messages are handled there even when run() runs on
	 * another thread.
	 */
	class GetSms implements Runnable{

		@Override
		public void run() {
			String uri = "http://203.0.113.1/msg/";
			
			String account = "YOUR_SMS_ACCOUNT";
			String pswd = "YOUR_SMS_PASSWORD";
			String mobiles = phone;
			smscode = getSmscode();
			String content = "亲爱的用户，您的验证码是" + smscode + "，5分钟内有效。";
			boolean needstatus = true;
			String product = null;
			String extno = null;
			try {
				Log.i(TAG, "GetSms");
				String returnString = HttpSender.batchSend(uri, account, pswd, mobiles, content, needstatus, product, extno);
				System.out.println(returnString);
				Log.i(TAG, "GetSms:"+returnString);
				handler.sendEmptyMessageDelayed(30, 1000);
				Log.i(TAG, "sendEmptyMessageDelayed");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
