/*
 * Moves the current user's courses, fees and students from the local database to the Bmob server,
 * then logs the user out. Each intent starts three independent chains, one per kind. Each chain
 * queries the server rows whose teacher is the current user, batch-deletes them if there are any,
 * reads the local rows in an AsyncTask, batch-inserts them, clears the local table and sends its
 * code to the handler. The handler adds the codes into result and logs out once the sum reaches 1
 * + 3 + 2 = 6. A failing query, delete or insert only shows a toast and sends no code, so logout
 * does not happen.
 */
package com.welvilin.teacher.service;

import android.app.AlertDialog;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.welvilin.teacher.LogoutEvent;
import com.welvilin.teacher.R;
import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.model.Fee;
import com.welvilin.teacher.model.Student;
import com.welvilin.teacher.tools.UserTools;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class LogoutService extends IntentService {

	public static String TAG = "LogoutService";
	Toast mToast;
	private Context context;
	private int type;
	/**
	 * Running sum of the codes the handler has received; it starts at 0 and nothing shown resets
	 * it, so it counts across every intent this instance handles.
	 */
	private int result;
	private boolean cResult = false;
	private boolean sResult = false;
	private boolean fResult = false;
	/**
	 * Message codes for the three chains; 1 + 2 + 3 = 6 is the total the handler waits for before
	 * logging out.
	 */
	private int TYPE_COURSE = 1;
	private int TYPE_STUDENT = 2;
	private int TYPE_FEE = 3;
	public AlertDialog dialog;
	// Logs out once the course, fee and student tasks have all reported back
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.i(TAG, "msg.what" + msg.what);
			// Codes arrive in whatever order the chains finish: course 1, then fee 3 gives 4, then
			// student 2 gives 6. Each chain sends at most one code per intent, so 6 is reached
			// only when all three have succeeded.
			result += msg.what;
			if (result == TYPE_COURSE + TYPE_FEE + TYPE_STUDENT) {
				// By now each local table has either been cleared after its upload or was read as
				// empty.
				BmobUser.logOut(context);
				EventBus.getDefault().post(new LogoutEvent());
			}
		}
	};

	/**
	 * A constructor is required, and must call the super IntentService(String)
	 * constructor with a name for the worker thread.
	 */
	public LogoutService() {
		super("UpLoadService");
		Log.i(TAG, "UpLoadService");
	}

	public LogoutService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i(TAG, "onHandleIntent");
		// Stored so the anonymous listeners and the tasks can build TeacherDBHelper and log out
		// with this service as the Context.
		context = this;
		type = intent.getIntExtra("type", 0);

		// The three chains are started one after another; the handler, not this method, decides
		// when all three are done by summing their codes.
		getAllCourse();
		getAllFee();
		getAllStudent();

	}

	private void handResult() {
		if (result == 0) {
			TeacherDBHelper dbhelper = new TeacherDBHelper(context);

			dbhelper.close();
		} else {
			BmobUser.logOut(context);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Course chain, step 1: finds the server courses whose teacher is the current user. A
	 * non-empty result is deleted first so the upload replaces those rows, while an empty one goes
	 * straight to reading the local table. On error only a toast is shown and code 1 is never
	 * sent.
	 */
	private void getAllCourse() {

		BmobQuery<Course> query = new BmobQuery<Course>();
		query.addWhereEqualTo("teacher", UserTools.getCurrentUser(this));
		query.order("starttime");
		query.findObjects(this, new FindListener<Course>() {
			@Override
			public void onSuccess(List<Course> object) {
				if (object != null && !object.isEmpty()) {
					batchDeleteCourse(object);

				} else {
					GetAllCourseTask task = new GetAllCourseTask(context);
					task.execute();

				}

			}

			@Override
			public void onError(int code, String msg) {
				ShowToast("获取course失败:" + msg);
			}
		});
	}

	/**
	 * Student chain, step 1; works like the course chain but for Student rows, and logs how many
	 * rows were found.
	 */
	private void getAllStudent() {
		BmobQuery<Student> query = new BmobQuery<Student>();
		query.addWhereEqualTo("teacher", UserTools.getCurrentUser(this));
		query.order("starttime");
		query.findObjects(this, new FindListener<Student>() {
			@Override
			public void onSuccess(List<Student> object) {
				Log.e("liang", "get data from net:" + object.size());
				if (object != null && !object.isEmpty()) {
					batchDeleteStudent(object);

				} else {

					GetAllStudentTask task = new GetAllStudentTask(context);
					task.execute();

				}

			}

			@Override
			public void onError(int code, String msg) {
				ShowToast("获取student失败:" + msg);
			}
		});

	}

	/**
	 * Fee chain, step 1; works like the course chain but for Fee rows.
	 */
	private void getAllFee() {

		BmobQuery<Fee> query = new BmobQuery<Fee>();
		query.addWhereEqualTo("teacher", UserTools.getCurrentUser(this));
		query.order("starttime");
		query.findObjects(this, new FindListener<Fee>() {
			@Override
			public void onSuccess(List<Fee> object) {
				if (object != null && !object.isEmpty()) {
					batchDeleteFee(object);

				} else {
					GetAllFeeTask task = new GetAllFeeTask(context);
					task.execute();

				}

			}

			@Override
			public void onError(int code, String msg) {
				ShowToast("获取fee失败:" + msg);
			}
		});

	}

	/**
	 * Final course step: copies the list into a List<BmobObject> because insertBatch takes that
	 * type, and calls it through a fresh BmobObject. The local table is emptied and code 1 sent
	 * only in onSuccess, so local rows are not cleared before the server has them.
	 */
	private void batchInsertCourse(List<Course> courselist) {
		List<BmobObject> courses = new ArrayList<BmobObject>();
		courses.addAll(courselist);
		BmobObject obj = new BmobObject();

		obj.insertBatch(this, courses, new SaveListener() {
			@Override
			public void onSuccess() {
				cResult = true;
				TeacherDBHelper dbhelper = new TeacherDBHelper(context);
				dbhelper.deleteAllCourses();
				handler.sendEmptyMessage(TYPE_COURSE);
			}

			@Override
			public void onFailure(int code, String msg) {
				ShowToast("批量上传course失败:" + msg);
			}
		});

	}

	/**
	 * Final fee step, in the same order as for courses: upload, clear the local fee table, then
	 * send code 3.
	 */
	private void batchInsertFee(List<Fee> list) {
		List<BmobObject> fees = new ArrayList<BmobObject>();
		fees.addAll(list);
		BmobObject obj = new BmobObject();

		obj.insertBatch(this, fees, new SaveListener() {
			@Override
			public void onSuccess() {
				fResult = true;
				TeacherDBHelper dbhelper = new TeacherDBHelper(context);
				dbhelper.deleteAllFees();
				handler.sendEmptyMessage(TYPE_FEE);
			}

			@Override
			public void onFailure(int code, String msg) {
				ShowToast("批量上传fee失败:" + msg);
			}
		});

	}

	/**
	 * Final student step, in the same order as for courses, ending with code 2; the list is final
	 * because the listener logs its size.
	 */
	private void batchInsertStudent(final List<Student> list) {
		List<BmobObject> students = new ArrayList<BmobObject>();
		students.addAll(list);
		BmobObject obj = new BmobObject();

		obj.insertBatch(this, students, new SaveListener() {
			@Override
			public void onSuccess() {
				Log.e("liang", "insert data to net:" + list.size());
				sResult = true;
				TeacherDBHelper dbhelper = new TeacherDBHelper(context);
				dbhelper.deleteAllStudents();
				Log.e("liang", "delete data from database:");
				handler.sendEmptyMessage(TYPE_STUDENT);
			}

			@Override
			public void onFailure(int code, String msg) {
				ShowToast("批量上传student失败:" + msg);
			}
		});

	}

	/**
	 * Course chain, step 2: removes the server rows found in step 1, then reads the local courses.
	 * A failed delete shows a toast and ends the chain, so nothing is uploaded on top of the old
	 * rows.
	 */
	private void batchDeleteCourse(List<Course> courselist) {
		List<BmobObject> courses = new ArrayList<BmobObject>();
		courses.addAll(courselist);
		BmobObject obj = new BmobObject();

		obj.deleteBatch(this, courses, new DeleteListener() {

			@Override
			public void onSuccess() {
				ShowToast("批量删除course成功");

				GetAllCourseTask task = new GetAllCourseTask(context);
				task.execute();
			}

			@Override
			public void onFailure(int code, String msg) {
				ShowToast("批量删除course失败:" + msg);
			}
		});

	}

	/**
	 * Fee counterpart of batchDeleteCourse, without the success toast.
	 */
	private void batchDeleteFee(List<Fee> feelist) {
		List<BmobObject> fees = new ArrayList<BmobObject>();
		fees.addAll(feelist);
		BmobObject obj = new BmobObject();

		obj.deleteBatch(this, fees, new DeleteListener() {

			@Override
			public void onSuccess() {
				GetAllFeeTask task = new GetAllFeeTask(context);
				task.execute();
			}

			@Override
			public void onFailure(int code, String msg) {
				ShowToast("批量删除fee失败:" + msg);
			}
		});

	}

	/**
	 * Student counterpart of batchDeleteCourse; it logs on success instead of showing a toast.
	 */
	private void batchDeleteStudent(final List<Student> list) {
		List<BmobObject> students = new ArrayList<BmobObject>();
		students.addAll(list);
		BmobObject obj = new BmobObject();

		obj.deleteBatch(this, students, new DeleteListener() {

			@Override
			public void onSuccess() {
				Log.e("liang", "delete data from net:");
				GetAllStudentTask task = new GetAllStudentTask(context);
				task.execute();

			}

			@Override
			public void onFailure(int code, String msg) {
				ShowToast("批量删除失败:" + msg);

			}
		});

	}

	/**
	 * Reads the local students off the main thread. onPostExecute then runs on the main thread and
	 * either uploads them or, when there are none, reports the student chain as done.
	 */
	private class GetAllStudentTask extends
			AsyncTask<Void, Integer, List<Student>> {

		/**
		 * Context passed in by the service; it shadows the service's own context field inside this
		 * task.
		 */
		Context context;

		public GetAllStudentTask(Context c) {
			this.context = c;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<Student> doInBackground(Void... params) {
			// Reads the local rows. The table is cleared only after the upload has succeeded.
			TeacherDBHelper dbhelper = new TeacherDBHelper(context);
			List<Student> list = dbhelper.getStudent();
			Log.e("liang", "get data from database:" + list.size());
			return list;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(List<Student> list) {
			if (list != null && !list.isEmpty()) {
				batchInsertStudent(list);
			} else {
				// Sent here only when there is nothing to upload; otherwise the upload sends it
				// once it has succeeded.
				handler.sendEmptyMessage(TYPE_STUDENT);
			}

		}

	}

	/**
	 * Fee counterpart of GetAllStudentTask: uploads a non-empty list of local fees and otherwise
	 * sends code 3 at once.
	 */
	private class GetAllFeeTask extends AsyncTask<Void, Integer, List<Fee>> {

		Context context;

		public GetAllFeeTask(Context c) {
			this.context = c;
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
			if (list != null && !list.isEmpty()) {
				batchInsertFee(list);
			} else {
				handler.sendEmptyMessage(TYPE_FEE);
			}

		}

	}

	/**
	 * Course counterpart of GetAllStudentTask: uploads a non-empty list of local courses and
	 * otherwise sends code 1 at once.
	 */
	private class GetAllCourseTask extends
			AsyncTask<Void, Integer, List<Course>> {

		Context context;

		public GetAllCourseTask(Context c) {
			this.context = c;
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
			if (list != null && !list.isEmpty()) {
				batchInsertCourse(list);
			} else {
				handler.sendEmptyMessage(TYPE_COURSE);
			}

		}

	}

	/**
	 * Reuses one Toast built on the application context, so a new message replaces the text of the
	 * current one; null or empty text shows nothing.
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
	

	/**
	 * Creates the dialog once and reuses it. setContentView comes after show() because an
	 * AlertDialog installs its own layout when first shown, and that layout would replace the
	 * loading one.
	 */
	public void showRoundProcessDialog(final Context c, String title) {

		if (dialog == null)
			dialog = new AlertDialog.Builder(c).create();
		if (!dialog.isShowing()) {
			dialog.show();
		}
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.loading_dialog);
		TextView t = (TextView) dialog.findViewById(R.id.title);
		t.setText(title);
	}

	/**
	 * Does nothing when no dialog was created or it is already hidden.
	 */
	public void dismissRoundProcessDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
