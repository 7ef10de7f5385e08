/*
 * Hosts the app's three tabs (course, fee and settings), swapping the fragment from
 * FragmentFactory into R.id.content whenever the radio group selection changes. onCreate starts
 * the Bmob backend, update check, push, image loader and EventBus, then builds the views before
 * the popup helpers, which need the course tab as their anchor. Alarm intents that reach
 * onNewIntent, and RemindEvent, SignEvent and LogoutEvent posts, open popups or refresh the
 * current fragment. A sync chain queries the current teacher's remote records, deletes them in one
 * batch, then reads the local database in an AsyncTask and inserts those rows in one batch. If the
 * query fails, the chain skips the delete and uploads directly.
 */
package com.welvilin.teacher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.bmob.push.BmobPush;
import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobInstallation;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.BmobUpdateListener;
import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.update.BmobUpdateAgent;
import cn.bmob.v3.update.UpdateResponse;

import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.event.RemindEvent;
import com.welvilin.teacher.event.SignEvent;
import com.welvilin.teacher.fragment.BaseFragment;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.model.Fee;
import com.welvilin.teacher.model.Student;
import com.welvilin.teacher.tools.UserTools;
import com.welvilin.teacher.ui.RemindPopupHelper;
import com.welvilin.teacher.ui.SignPopupHelper;
import com.welvilin.teacher.ui.course.AddCourseNewActivity;
import com.welvilin.teacher.utils.AlarmManagerUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {

	/**
	 * Intent extra keys read by onNewIntent; whatever sends the alarm intent must use these same
	 * keys and type values.
	 */
	public static final String TYPE_PARAMS = "type";
	public static final String TYPE_PARAMS_REMINDER = "type_reminder";
	public static final String TYPE_PARAMS_SIGN = "type_sign";
	public static final String COURSE_PARAMS = "course";
	private String TAG = "MainActivity";
	private RadioGroup radioGroup;
	/**
	 * Index shared by tabs and FragmentFactory: 0 is course, 1 is fee, 2 is settings.
	 */
	private int currentTab = 0;
	/**
	 * Fragment from the last commit; reloadCourse calls onRefresh on it whichever tab it belongs
	 * to.
	 */
	BaseFragment currentFragment;
	private FragmentManager fragmentManager;
	Button btn_add;
	Button btn_query;
	Button btn_update;
	Button btn_delete;
	/**
	 * Holds the result of the last successful remote course query.
	 */
	private List<Course> list;
	private Course course;
	int i = 0;
	RadioButton tab_course;
	RadioButton tab_fee;
	RadioButton tab_set;
	/**
	 * Order must match the currentTab indexes, because the code selects a tab with
	 * tabs.get(currentTab).
	 */
	private List<RadioButton> tabs;

	SignPopupHelper signPopupHelper;
	RemindPopupHelper remindPopupHelper;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialization must come before the update, installation and push calls below, which all
		// use the backend.
		Bmob.initialize(this, getString(R.string.bmob_appid));
		// 自动更新
		BmobUpdateAgent.update(this);
		// The listener only logs the update result; it takes no action on it.
		BmobUpdateAgent.setUpdateListener(new BmobUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				Log.e("devlog", "UpdateResponse:" + updateInfo);
			}
		});

		// 使用推送服务时的初始化操作
		BmobInstallation.getCurrentInstallation(this).save();

		// 启动推送服务
		BmobPush.startWork(this, getString(R.string.bmob_appid));

		// 验证apk大小
		File file = new File("sdcard/t.apk");
		if (file.exists()) {
			long target_size = file.length();
			Log.e("devlog", "target_size:" + target_size);
		}

		// Registers the onEventMainThread handlers below; the matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
		ImageLoader.getInstance().init(config);
		// Android requires window features to be requested before setContentView, or it throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// The "tab" extra picks the starting tab, defaulting to 0; a value outside 0 to 2 would
		// make tabs.get throw in initView.
		currentTab = this.getIntent().getIntExtra("tab", 0);

		// initView must run first because initHelper passes tab_course, which initView assigns, to
		// both popup helpers.
		initView();
		initHelper();
		
		// Schedules a repeating broadcast through AlarmManagerUtil.
		AlarmManagerUtil.sendUpdateBroadcastRepeat(this);
		
	}

	public void onResume() {
		super.onResume();
		// Umeng session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this); // 友盟统计
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 友盟统计
	}

	/**
	 * 闹钟跳转
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// The type extra chooses the popup: "type_reminder" shows the remind popup and "type_sign"
		// shows the sign popup, ignoring case. An empty or unknown type does nothing. The course
		// is passed on even when the extra is missing and it is null.
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String type = bundle.getString(TYPE_PARAMS);
			Course mCourse = (Course) bundle.getSerializable(COURSE_PARAMS);
			if (!TextUtils.isEmpty(type)) {
				if (type.equalsIgnoreCase(TYPE_PARAMS_REMINDER)) {
					if (remindPopupHelper != null) {
						remindPopupHelper.showPopup(mCourse);
					}
				} else if (type.equalsIgnoreCase(TYPE_PARAMS_SIGN)) {
					if (signPopupHelper != null) {
						signPopupHelper.showPopup(mCourse);
					}
				}
			}
		}
	}

	/**
	 * Remind's operate button opens AddCourseNewActivity for that course with false as its flag.
	 * Sign's operate button marks the course signed in the local database and refreshes the
	 * current fragment.
	 */
	private void initHelper() {
		remindPopupHelper = new RemindPopupHelper(this, tab_course, new RemindPopupHelper.OperateClickListener() {

			@Override
			public void onOperate(Course course) {
				Intent intent = AddCourseNewActivity.getIntent(MainActivity.this, course, false);
				MainActivity.this.startActivity(intent);
			}
		});
		signPopupHelper = new SignPopupHelper(this, tab_course, new SignPopupHelper.OperateClickListener() {

			@Override
			public void onOperate(Course course) {
				TeacherDBHelper dbhelper = new TeacherDBHelper(MainActivity.this);
				// The state is set before updateCourseState so the stored row gets 1; reloadCourse
				// then redraws from the updated data.
				course.setState(1);
				dbhelper.updateCourseState(course);
				reloadCourse();
			}
		});
	}

	/**
	 * 登录跳转
	 */
	public void gotologin() {
		// Checking the settings button fires the radio group listener, which commits the settings
		// fragment; so initView must already have built tabs.
		currentTab = 2;
		tabs.get(currentTab).setChecked(true);

	}

	/**
	 * 刷新Setting信息
	 */
	public void reloadSetting() {
		// Always builds a fresh settings fragment and replaces the content, but leaves the radio
		// selection and currentTab unchanged.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		currentFragment = FragmentFactory.getInstanceByIndex(2);
		transaction.replace(R.id.content, currentFragment);
		transaction.commit();

	}

	/**
	 * 刷新Course信息
	 */
	public void reloadCourse() {
		// Works on whichever fragment is current, not only the course tab.
		currentFragment.onRefresh();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		tab_course = (RadioButton) findViewById(R.id.tab_course);
		tab_fee = (RadioButton) findViewById(R.id.tab_fee);
		tab_set = (RadioButton) findViewById(R.id.tab_set);
		tabs = new ArrayList<RadioButton>();
		tabs.add(tab_course);
		tabs.add(tab_fee);
		tabs.add(tab_set);
		// The check happens before the listener is attached, so no callback fires here; the
		// fragment is therefore committed explicitly just below.
		tabs.get(currentTab).setChecked(true);

		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		currentFragment = FragmentFactory.getInstanceByIndex(currentTab);
		transaction.replace(R.id.content, currentFragment);
		transaction.commit();

		radioGroup = (RadioGroup) this.findViewById(R.id.rg_tab);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Log.i(TAG, "checkedId=" + checkedId);
				// Any checked id other than course or fee maps to 2, the settings tab.
				if (checkedId == R.id.tab_course) {
					currentTab = 0;
				} else if (checkedId == R.id.tab_fee) {
					currentTab = 1;
				} else {
					currentTab = 2;
				}
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				currentFragment = FragmentFactory.getInstanceByIndex(currentTab);
				transaction.replace(R.id.content, currentFragment);
				transaction.commit();
			}
		});
	}

	/**
	 * Queries the current teacher's courses sorted by weekday, then starttime. On success it
	 * deletes them all, and the delete callback uploads the local copy. On failure it uploads the
	 * local copy without deleting, so remote rows can end up duplicated.
	 */
	private void getAllCourse() {
		BmobQuery<Course> query = new BmobQuery<Course>();
		query.addWhereEqualTo("teacher", UserTools.getCurrentUser(this));
		query.order("weekday,starttime");
		query.findObjects(this, new FindListener<Course>() {

			@Override
			public void onSuccess(List<Course> object) {
				ShowToast("查询成功：共" + object.size() + "条数据。");
				list = object;
				batchDeleteCourse(object);
			}

			@Override
			public void onError(int code, String msg) {
				ShowToast("查询失败：" + msg);
				new GetAllCourseTask(MainActivity.this).execute();
			}
		});

	}
	
	/**
	 * Same query, delete and upload chain as getAllCourse, applied to students with the same
	 * ordering fields.
	 */
	private void getAllStudent() {
		BmobQuery<Student> query = new BmobQuery<Student>();
		query.addWhereEqualTo("teacher", UserTools.getCurrentUser(this));
		query.order("weekday,starttime");
		query.findObjects(this, new FindListener<Student>() {

			@Override
			public void onSuccess(List<Student> object) {
				ShowToast("查询成功：共" + object.size() + "条数据。");
				batchDeleteStudent(object);
			}

			@Override
			public void onError(int code, String msg) {
				ShowToast("查询失败：" + msg);
				new GetAllStudentTask(MainActivity.this).execute();
			}
		});
		
	}
	
	/**
	 * Same chain for fees; failure falls straight through to uploading the local fee rows.
	 */
	private void getAllFee() {
		BmobQuery<Fee> query = new BmobQuery<Fee>();
		query.addWhereEqualTo("teacher", UserTools.getCurrentUser(this));
		query.order("weekday,starttime");
		query.findObjects(this, new FindListener<Fee>() {

			@Override
			public void onSuccess(List<Fee> object) {
				ShowToast("查询成功：共" + object.size() + "条数据。");
				batchDeleteFee(object);
			}

			@Override
			public void onError(int code, String msg) {
				ShowToast("查询失败：" + msg);
				new GetAllFeeTask(MainActivity.this).execute();
			}
		});
		
	}

	/**
	 * 
	 * 上传课程表
	 */
	private class GetAllCourseTask extends AsyncTask<Void, Integer, List<Course>> {
		/**
		 * Reads all local courses off the main thread, then onPostExecute hands them to
		 * batchInsertCourse on the main thread.
		 */
		Context context;

		public GetAllCourseTask(Context c) {
			context = c;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<Course> doInBackground(Void... params) {
			TeacherDBHelper dbhelper = new TeacherDBHelper(context);
			List<Course> list = dbhelper.getCourse();
			return list;

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(List<Course> list) {
			batchInsertCourse(list);
		}
	}

	/**
	 * 
	 * 上传收费表
	 */
	private class GetAllFeeTask extends AsyncTask<Void, Integer, List<Fee>> {
		/**
		 * Reads local fees in the background, then uploads them through batchInsertFee on the main
		 * thread.
		 */
		Context context;

		public GetAllFeeTask(Context c) {
			context = c;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<Fee> doInBackground(Void... params) {
			TeacherDBHelper dbhelper = new TeacherDBHelper(context);
			List<Fee> list = dbhelper.getFee();
			return list;

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(List<Fee> list) {
			batchInsertFee(list);
		}
	}
	
	/**
	 * 
	 * 上传学生表
	 */
	private class GetAllStudentTask extends AsyncTask<Void, Integer, List<Student>> {
		/**
		 * Reads local students in the background, then uploads them through batchInsertStudent on
		 * the main thread.
		 */
		Context context;

		public GetAllStudentTask(Context c) {
			context = c;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<Student> doInBackground(Void... params) {
			TeacherDBHelper dbhelper = new TeacherDBHelper(context);
			List<Student> list = dbhelper.getStudent();
			return list;

		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(List<Student> list) {
			batchInsertStudent(list);
		}
	}

	/**
	 * 批量添加
	 * 
	 * @param courselist
	 */
	private void batchInsertCourse(List<Course> courselist) {
		// Copied into a List of BmobObject because insertBatch takes that element type; an empty
		// local table is still sent as an empty batch.
		final List<BmobObject> courses = new ArrayList<BmobObject>();
		courses.addAll(courselist);
		new BmobObject().insertBatch(this, courses, new SaveListener() {

			@Override
			public void onSuccess() {
				ShowToast("批量添加成功");
				// On success it only shows a toast and closes a newly created helper; local rows
				// are kept.
				TeacherDBHelper dbhelper = new TeacherDBHelper(MainActivity.this);
				dbhelper.close();
			}

			@Override
			public void onFailure(int code, String msg) {
				ShowToast("批量添加失败:" + msg);
			}
		});
	}

	/**
	 * 批量添加
	 * 
	 * @param list
	 */
	private void batchInsertFee(List<Fee> list) {
		final List<BmobObject> fees = new ArrayList<BmobObject>();
		fees.addAll(list);
		new BmobObject().insertBatch(this, fees, new SaveListener() {

			@Override
			public void onSuccess() {
				ShowToast("批量添加成功");
				TeacherDBHelper dbhelper = new TeacherDBHelper(MainActivity.this);
				dbhelper.close();
			}

			@Override
			public void onFailure(int code, String msg) {
				ShowToast("批量添加失败:" + msg);
			}
		});
	}
	
	/**
	 * 批量添加
	 * 
	 * @param list
	 */
	private void batchInsertStudent(List<Student> list) {
		final List<BmobObject> students = new ArrayList<BmobObject>();
		students.addAll(list);
		new BmobObject().insertBatch(this, students, new SaveListener() {

			@Override
			public void onSuccess() {
				ShowToast("批量添加成功");
				TeacherDBHelper dbhelper = new TeacherDBHelper(MainActivity.this);
				dbhelper.close();
			}

			@Override
			public void onFailure(int code, String msg) {
				ShowToast("批量添加失败:" + msg);
			}
		});
	}

	/**
	 * 批量删除
	 * 
	 * @param courselist
	 */
	private void batchDeleteCourse(List<Course> courselist) {
		// The upload runs only from onSuccess, so a failed delete stops the chain before any local
		// rows are inserted.
		List<BmobObject> courses = new ArrayList<BmobObject>();
		courses.addAll(courselist);
		new BmobObject().deleteBatch(this, courses, new DeleteListener() {

			@Override
			public void onSuccess() {
				ShowToast("批量删除成功");
				new GetAllCourseTask(MainActivity.this).execute();
			}

			@Override
			public void onFailure(int code, String msg) {
				ShowToast("批量删除失败:" + msg);
			}
		});
	}

	/**
	 * 批量删除
	 * 
	 * @param feelist
	 */
	private void batchDeleteFee(List<Fee> feelist) {
		List<BmobObject> fees = new ArrayList<BmobObject>();
		fees.addAll(feelist);
		new BmobObject().deleteBatch(this, fees, new DeleteListener() {

			@Override
			public void onSuccess() {
				ShowToast("批量删除成功");
				new GetAllFeeTask(MainActivity.this).execute();
			}

			@Override
			public void onFailure(int code, String msg) {
				ShowToast("批量删除失败:" + msg);
			}
		});
	}
	
	/**
	 * 批量删除
	 * 
	 * @param list
	 */
	private void batchDeleteStudent(List<Student> list) {
		List<BmobObject> students = new ArrayList<BmobObject>();
		students.addAll(list);
		new BmobObject().deleteBatch(this, students, new DeleteListener() {

			@Override
			public void onSuccess() {
				ShowToast("批量删除成功");
				new GetAllStudentTask(MainActivity.this).execute();
			}

			@Override
			public void onFailure(int code, String msg) {
				ShowToast("批量删除失败:" + msg);
			}
		});
	}

	protected void onStart() {
		super.onStart();

	}

	public void onBackPressed() {
		// Back asks for confirmation: "确定" finishes the activity, and "返回" just dismisses the
		// dialog.
		new AlertDialog.Builder(this).setTitle("确认退出吗？").setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 点击“确认”后的操作
						MainActivity.this.finish();

					}
				}).setNegativeButton("返回", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 点击“返回”后的操作,这里不设置没有任何操作
					}
				}).show();
	}

	protected void onDestroy() {
		Log.e("devlog", "MainActivity onDestory");
		super.onDestroy();
		// Unregisters so EventBus keeps no reference to the destroyed activity.
		EventBus.getDefault().unregister(this);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;

	}

	Toast mToast;

	/**
	 * Reuses one Toast so that quick successive messages replace its text rather than queueing;
	 * null or empty text shows nothing.
	 */
	public void ShowToast(String text) {
		if (!TextUtils.isEmpty(text)) {

			if (mToast == null) {
				mToast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
			} else {
				mToast.setText(text);
			}
			mToast.show();
		}
	}

	/* ---------------------logout------------------------------ */
	public void onEventMainThread(LogoutEvent event) {
		// Logs out first, so the rebuilt settings fragment sees no current user.
		BmobUser.logOut(this);
		reloadSetting();
	}

	// 提醒
	public void onEventMainThread(RemindEvent event) {
		// Ignores events without a course and does nothing if initHelper has not yet run.
		if (event != null && event.course != null) {
			if (remindPopupHelper != null) {
				remindPopupHelper.showPopup(event.course);
			}
		}
	}

	// 签到
	public void onEventMainThread(SignEvent event) {
		// The event's course only gates the call; the refresh reloads whatever the current
		// fragment shows.
		if (event != null && event.course != null) {
			reloadCourse();
		}
	}
}
