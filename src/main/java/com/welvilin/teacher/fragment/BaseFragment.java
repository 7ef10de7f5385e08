/*
 * Gives subclass fragments one reusable Toast for short messages and one AlertDialog used as a
 * loading overlay with a title. It also provides onRefresh as an empty hook for subclasses to
 * override.
 */
package com.welvilin.teacher.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.welvilin.teacher.R;

public abstract class BaseFragment extends Fragment {
	Toast mToast;
	public AlertDialog dialog;

	public void ShowToast(String text) {
		if (!TextUtils.isEmpty(text)) {
			// The first call creates the toast and later calls only change its text, so quick
			// successive messages replace each other instead of queueing.
			if (mToast == null) {
				mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
			} else {
				mToast.setText(text);
			}
			mToast.show();
		}
	}

	public void showRoundProcessDialog(Context c,String title){
		if(dialog==null){
			dialog=new AlertDialog.Builder(c).create();
		}
		// The dialog is shown before setContentView because an AlertDialog installs its own layout
		// when first shown, which would replace a layout set earlier.
		if(dialog.isShowing()==false){
			dialog.show();
		}
		dialog.setContentView(R.layout.loading_dialog);
		TextView t=(TextView)dialog.findViewById(R.id.title);
		t.setText(title);
	}

	public void dismissRoundProcessDialog(){
		if (dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}
	}

	/**刷新一下视图*/
	public void onRefresh(){

	}

}
