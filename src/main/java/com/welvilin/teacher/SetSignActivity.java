/*
 * Lets the user choose automatic or manual class sign-in and stores the choice as the int
 * "signset" in the "teacher" preferences. A missing value counts as automatic. The two check marks
 * always mirror the stored value. Choosing manual also cancels the pending alarm that would open
 * SignActivity.
 */
package com.welvilin.teacher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilin.teacher.model.Constants;

public class SetSignActivity extends BaseActivity{

	private String TAG = "SetSignActivity";

	private TextView tv_auto_check;
	private TextView tv_hand_check;
	private AlarmManager mAlarmManager;
	private PendingIntent alarmIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setsign);
		initView();
		
		// pending intent of the sign alarm, cancelled when switching to manual sign
        mAlarmManager  = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(SetSignActivity.this, SignActivity.class);
        // Built with the same target and ALARM_SIGN request code as the sign alarm, so that
        // cancel() matches it. Extras play no part in that match.
        alarmIntent = PendingIntent.getActivity(SetSignActivity.this, Constants.ALARM_SIGN, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		
	}
	
	private OnClickListener onBack = new OnClickListener(){

		@Override
		public void onClick(View arg0) {
			finish();		
		}
	};
	
	private OnClickListener onAuto = new OnClickListener(){

		@Override
		public void onClick(View v) {
			SharedPreferences share = getSharedPreferences("teacher", 0);
			// Only records the choice; no alarm is scheduled from this screen.
			share.edit().putInt("signset", Constants.SIGN_AUTO).apply();
			tv_auto_check.setVisibility(View.VISIBLE);
			tv_hand_check.setVisibility(View.INVISIBLE);
			
		}
	};
	
	private OnClickListener onHand = new OnClickListener(){

		@Override
		public void onClick(View v) {
			SharedPreferences share = getSharedPreferences("teacher", 0);
			share.edit().putInt("signset", Constants.SIGN_HAND).apply();
			tv_auto_check.setVisibility(View.INVISIBLE);
			tv_hand_check.setVisibility(View.VISIBLE);
			
			// Removes any pending sign alarm; if none is set, nothing happens.
			mAlarmManager.cancel(alarmIntent);
		}
	};
	
	private void initView(){
		ImageView iv_back = (ImageView)findViewById(R.id.title_left);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(onBack);
		TextView tv_middle = (TextView)findViewById(R.id.title_middle);
		tv_middle.setText("签到计费");
		
		SharedPreferences share = getSharedPreferences("teacher", 0);
		// A missing key counts as automatic. Any stored value other than SIGN_AUTO shows the
		// manual mark.
		int signset = share.getInt("signset", Constants.SIGN_AUTO);
		
		RelativeLayout rl_auto = (RelativeLayout)findViewById(R.id.setsign_auto);
		rl_auto.setOnClickListener(onAuto);
		tv_auto_check = (TextView)findViewById(R.id.setsign_auto_check);
		
		RelativeLayout rl_hand = (RelativeLayout)findViewById(R.id.setsign_hand);
		rl_hand.setOnClickListener(onHand);
		tv_hand_check = (TextView)findViewById(R.id.setsign_hand_check);

		if(signset == Constants.SIGN_AUTO){
			tv_auto_check.setVisibility(View.VISIBLE);
			tv_hand_check.setVisibility(View.INVISIBLE);
		}else{
			tv_auto_check.setVisibility(View.INVISIBLE);
			tv_hand_check.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
