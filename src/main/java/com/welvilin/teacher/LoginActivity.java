/*
 * Login screen that hides the toolbar and the SMS login area and shows email and password fields.
 * Login sends a BmobUser carrying the typed email as username, plus the password, and toasts the
 * result. Register closes this screen and opens RegisterActivity. logout clears the cached user
 * only when one exists.
 */
package com.welvilin.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.SaveListener;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	Button btn_login ;
	Button btn_register;
	EditText et_email;
	EditText et_password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);  
        setContentView(R.layout.activity_login);  
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        initView();
		initListener();
	}
	
	private void initView() {
		findViewById(R.id.toolbar).setVisibility(View.GONE);
		findViewById(R.id.smsLoginLy).setVisibility(View.GONE);
		et_email = (EditText)findViewById(R.id.login_email);
		et_password = (EditText)findViewById(R.id.login_password);
		
		btn_login = (Button)findViewById(R.id.login);
		btn_register = (Button) findViewById(R.id.login_register);
	}
	
	private void initListener() {
		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_login) {
			login();
		}
		else if (v ==btn_register) {
			// finish only marks this activity to close, so the next lines still run and the login
			// screen leaves the back stack.
			finish();
			Intent i = new Intent(this, RegisterActivity.class);
			startActivity(i);
		}
		
	}
	
	private void login() {
		BmobUser bu = new BmobUser();
		// Logs in with the entered email and password.
		bu.setUsername(et_email.getText().toString());
		bu.setPassword(et_password.getText().toString());
		bu.login(this, new SaveListener() {
		    @Override
		    public void onSuccess() {
		         ShowToast("登录成功:");
		    }
		     
		    @Override
		    public void onFailure(int code, String msg) {
		            // Failures show a fixed message; the code and msg from the server are not
		            // displayed.
		            ShowToast("登录失败");
		    }
		});
	}
	
	private void logout() {
		BmobUser bmobUser = BmobUser.getCurrentUser(this);
		// Clears the cached user only when getCurrentUser returns one.
		if(bmobUser != null){
			BmobUser.logOut(this);   //清除缓存用户对象
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
}
