package com.welvilin.teacher.ui.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.bmob.v3.BmobUser;

import com.welvilin.teacher.R;
import com.welvilin.teacher.fragment.BaseFragment;
import com.welvilin.teacher.model.MyUser;

/**
 * The settings tab: the sign-in form while nobody is signed in, the profile otherwise. Both call
 * MainActivity.reloadSetting() after signing in or out, which builds this tab anew.
 */
public class SettingFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout layout = new FrameLayout(getActivity());
		layout.setId(R.id.setting_content);
		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		MyUser user = BmobUser.getCurrentUser(getActivity(), MyUser.class);
		Fragment page = user == null ? new LoginFragment() : new ProfileFragment();
		getChildFragmentManager().beginTransaction().replace(R.id.setting_content, page).commit();
	}
}
