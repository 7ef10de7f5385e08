/*
 * Shows students from the local database in an indexed list with a letter sidebar, a search box
 * and a floating letter overlay, and returns the tapped student to the calling activity.
 * onCreateView builds the views and adds the overlay to the window manager; onViewCreated starts a
 * load with an empty keyword, and a search action starts one with the typed keyword. Each
 * GetEBStaffTask queries in the background and refills mPersonList on the main thread, then
 * creates or refreshes the adapter. onStop removes the overlay and onStart re-adds it.
 */
package com.welvilin.teacher.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvilin.teacher.R;
import com.welvilin.teacher.adapter.IndexAdapter;
import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.model.ContactItem;
import com.welvilin.teacher.model.Student;
import com.welvilin.teacher.utils.Constants;
import com.welvilin.teacher.view.AlphaView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudentFragment extends Fragment implements AlphaView.OnAlphaChangedListener {
	String TAG=StudentFragment.class.getSimpleName();
	private ListView mListView;
	private AlphaView mAlphaView; // 索引字母的View

	private TextView mOverlay; // 中间滑动显示的字母
	/**
	 * A Runnable posted to handler to hide the overlay, not a separate thread.
	 */
	private OverlayThread mOverlayThread;
	private WindowManager mWindowManager;

	private IndexAdapter mPersonIndexAdapter;
	private List<ContactItem> mPersonList;

	private StudentFragment mInstance=null;
	private EditText mkeyView;
	
	/**
	 * Creates a fragment on the first call on this object and returns that same one afterward; the
	 * cache is per object, not shared.
	 */
	public StudentFragment getInstance(){
		if(mInstance==null){
			mInstance=new StudentFragment();
		}
		Log.i(TAG,"getInstance");
		return mInstance;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact, null);
		//实例化
		mListView = (ListView) view.findViewById(R.id.contact_listview);
		mAlphaView = (AlphaView) view.findViewById(R.id.contact_alphaView);
		mAlphaView.setOnAlphaChangedListener(this);
		mkeyView=(EditText) view.findViewById(R.id.tv_search);
		mkeyView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME_NULL covers Enter from a hardware keyboard; returning true consumes every
				// editor action, including ones not handled here.
				if(actionId == EditorInfo.IME_NULL
						|| actionId == EditorInfo.IME_ACTION_SEARCH){
					Constants.hide(getActivity());
					
					new GetEBStaffTask(getActivity()).execute(mkeyView.getText().toString().trim());
				}
				return true;
			}
		});
		mPersonList = new ArrayList<ContactItem>();
		mOverlayThread = new OverlayThread();
		intitWidget();
		initOverlay();
		return view;
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The empty keyword makes the task use getStudent and list every student.
		new GetEBStaffTask(getActivity()).execute("");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Re-add the overlay when it was removed in onStop and the view was kept.
		if (mOverlay != null && mOverlay.getParent() == null) {
			// On the first start the overlay still has its parent from initOverlay, so it is not
			// added twice; getLayoutParams gives back the window params it was added with.
			mWindowManager.addView(mOverlay, mOverlay.getLayoutParams());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStop() {
		try {
			// The overlay was added to the window manager in onCreateView or onStart. The exception is caught
			// because removing a view that is not attached throws.
			mWindowManager.removeViewImmediate(mOverlay);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	private void intitWidget() {
	
	}

	private void initOverlay() {
		mOverlay = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.overlay, null);
		mOverlay.setVisibility(View.INVISIBLE);
		// Not touchable and not focusable, so touches and keys reach the list beneath while a
		// letter shows.
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,
				LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		mWindowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.addView(mOverlay, lp);
	}

	private void setAdapter() {
		// The adapter keeps the mPersonList object, so later loads refill that list in place and
		// only notify; assigning a new list to mPersonList would leave the adapter on the old one.
		if (mPersonIndexAdapter == null) {
			mPersonIndexAdapter = new IndexAdapter(getActivity(), mPersonList);
			mListView.setAdapter(mPersonIndexAdapter);
			mListView.setOnItemClickListener(onItem);
		} else {
			mPersonIndexAdapter.notifyDataSetChanged();
		}
	}
	
	private Handler handler = new Handler();

	@Override
	public void OnAlphaChanged(String s, int index) {
		Log.i(TAG, "OnAlphaChanged "+s+","+index);
		if (s != null && s.trim().length() > 0) {
			mOverlay.setText(s);
			mOverlay.setVisibility(View.VISIBLE);
			// Removing the pending hide first restarts the 700 ms timer on each letter: letters A
			// then B 500 ms apart keep the overlay up until 700 ms after B.
			handler.removeCallbacks(mOverlayThread);
			// 延迟后执行，让overlay为不可见
			handler.postDelayed(mOverlayThread, 700);
			// 列表未加载时没有适配器
			if (mPersonIndexAdapter != null && mPersonIndexAdapter.getSectionPosition(s) != -1) {
				int position = mPersonIndexAdapter.getSectionPosition(s);
				mListView.setSelection(position);
			}
		}
	}

	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			mOverlay.setVisibility(View.GONE);
		}
	}
	
	AdapterView.OnItemClickListener onItem=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent i = new Intent();
			// position indexes mPersonList, which lines up with the rows because the adapter holds
			// that same list.
			i.putExtra("contact", (Serializable)mPersonList.get(position));
			// -1 is Activity.RESULT_OK; the caller gets the chosen contact under "contact".
			getActivity().setResult(-1, i);
			getActivity().finish();
		}
	};
	
	private class GetEBStaffTask extends AsyncTask<String,Integer,Void> {
		Context context;
		/**
		 * Results collect in this task's own list off the main thread and reach mPersonList only
		 * in onPostExecute, so the adapter's list changes only on the main thread.
		 */
		private final List<ContactItem> items = new ArrayList<ContactItem>();
		public GetEBStaffTask(Context c){
			this.context=c;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(String... params) {
			TeacherDBHelper helper = new TeacherDBHelper(context);
			// The results start empty, so a failed query leaves the list empty.
			items.clear();
			try {
				String keyword=params[0];
				List<Student> list;
				if(TextUtils.isEmpty(keyword)){
					list = helper.getStudent();
				}else{
					list = helper.searchStudent(keyword);
				}
				ContactItem item;
				for (Student s : list) {
					item = new ContactItem(s);
					items.add(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Placed after the catch, so the helper is closed whether or not the query threw.
			helper.close();
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Void result) {
			mPersonList.clear();
			mPersonList.addAll(items);
			// 已有适配器时，空结果也要刷新列表
			if (mPersonList.size() > 0 || mPersonIndexAdapter != null) {
				setAdapter();
			}
		}
	}
}
