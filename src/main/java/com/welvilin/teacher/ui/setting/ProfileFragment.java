/*
 * Profile and settings screen. It loads the reminder setting from the "teacher" preferences into a
 * checkbox and writes every toggle back. It also shows the app version and the current Bmob user's
 * name. The logout row clears the Bmob session and then asks MainActivity to reload its settings.
 */
package com.welvilin.teacher.ui.setting;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;

import com.welvilin.teacher.MainActivity;
import com.welvilin.teacher.R;
import com.welvilin.teacher.fragment.BaseFragment;
import com.welvilin.teacher.model.Constants;
import com.welvilin.teacher.model.MyUser;

public class ProfileFragment extends BaseFragment {
	
	CheckBox mReminderBox;
	TextView mVersionView;
	private String TAG = "RegisterActivity";
	SharedPreferences share;
	TextView tv_username;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_profile, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}
	public void initView() {
		share = getActivity().getSharedPreferences("teacher", 0);
		// A missing key defaults to REMINDER_AUTO, so the box starts checked when nothing has been
		// stored.
		int reminderset = share.getInt("reminderset",Constants.REMINDER_AUTO);
		share.getInt("signset",Constants.SIGN_AUTO);
		
		mReminderBox = (CheckBox)getView().findViewById(R.id.cb_kai);
		// Any stored value other than REMINDER_AUTO leaves the box unchecked.
		if (reminderset == Constants.REMINDER_AUTO) {
			mReminderBox.setChecked(true);
		} else {
			mReminderBox.setChecked(false);
		}
		
		mReminderBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// apply writes asynchronously; unchecking stores REMINDER_CANCEL and checking
				// stores REMINDER_AUTO.
				if (!isChecked) {
					share.edit().putInt("reminderset",Constants.REMINDER_CANCEL).apply();
				} else {
					share.edit().putInt("reminderset",Constants.REMINDER_AUTO).apply();
				}
				
			}
		});
		
		mVersionView = (TextView)getView().findViewById(R.id.tv_version);
		mVersionView.setText(getVersion());
		LinearLayout linearLayout = (LinearLayout)getView().findViewById(R.id.layout_logout);
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The session is cleared before reloadSetting runs on the activity.
				BmobUser.logOut(getActivity());
				((MainActivity) getActivity()).reloadSetting();
			}
		});
		tv_username = (TextView) getView().findViewById(R.id.tv_username);
		MyUser myUser = BmobUser.getCurrentUser(getActivity(),MyUser.class);
		// With no logged-in user, the username view keeps whatever text the layout gives it.
		if (myUser != null) {
			tv_username.setText("ID："+myUser.getUsername());
		}
	}
	/**
	 * Builds the label as the app name plus versionName; any lookup failure returns a fixed
	 * fallback message instead of throwing.
	 */
	public String getVersion() {
		String version;
		try {
			PackageManager manager = getActivity().getPackageManager();
			PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
			version = "课加加 " + info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "获取不到版本号";
		}
		return version;
	}
}
