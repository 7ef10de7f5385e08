/*
 * Copies the current teacher's local courses, fees and students to the Bmob cloud, replacing what
 * is stored there. onHandleIntent starts three independent asynchronous chains, one per kind. Each
 * chain queries the remote rows that belong to the teacher, deletes them in one batch if there are
 * any, then reads the local rows on an AsyncTask and inserts them in one batch. When a chain's
 * local read finishes it posts its type code to the handler, which adds it to result. Once the sum
 * equals 1+2+3, the handler either opens and closes the local database helper or logs the user
 * out, depending on the intent's type extra.
 */
package com.welvilin.teacher.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.model.Fee;
import com.welvilin.teacher.model.Student;
import com.welvilin.teacher.tools.UserTools;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class UpLoadService extends IntentService {

	public static String TAG = "UpLoadService";
	private Context context;
	/**
	 * Read from the intent's "type" extra: 0 selects the database-helper branch in the handler,
	 * and any other value logs out.
	 */
	private int type;
	/**
	 * Each flag is set to true when the batch insert for its kind reports success.
	 */
	private boolean cResult=false,sResult=false,fResult=false;

	/**
	 * One Toast is kept and reused, so a new message replaces the text on screen instead of
	 * queueing another toast.
	 */
	Toast mToast;

	/**
	 * Running sum of the type codes posted by finished chains.
	 */
	private int result;

	/**
	 * The codes 1, 2 and 3 serve as the message what values, and only all three together add up to
	 * the target 6.
	 */
	private int TYPE_COURSE = 1;
	private int TYPE_STUDENT = 2;
	private int TYPE_FEE = 3;
	/**
	 * Created with the no-argument constructor while the service is being constructed on the main
	 * thread, so handleMessage runs on the main looper, the same thread as onPostExecute.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.i(TAG, "msg.what" + msg.what);
			// Trace: course posts 1 so result is 1, fee posts 3 so result is 4, student posts 2 so
			// result is 6 and the branch below runs. A chain whose query or delete fails never
			// posts, so the sum stays below 6.
			result = result + msg.what;
			// all three upload tasks have reported back
			if (result == TYPE_COURSE + TYPE_FEE + TYPE_STUDENT) {

				if (type == 0) {
					TeacherDBHelper dbhelper = new TeacherDBHelper(context);
					
					dbhelper.close();
				} else {
					BmobUser.logOut(context);
				}

			}
		}

	};

	/**
	 * A constructor is required, and must call the super IntentService(String)
	 * constructor with a name for the worker thread.
	 */
	public UpLoadService() {
		// Names the worker thread that runs onHandleIntent.
		super("UpLoadService");
		Log.i(TAG, "UpLoadService");
	}

	public UpLoadService(String name) {
		super(name);
	}

	/**
	 * The IntentService calls this method from the default worker thread with
	 * the intent that started the service. When this method returns,
	 * IntentService stops the service, as appropriate.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i(TAG, "onHandleIntent");
		// Stored for the callbacks and tasks that run after this method has returned.
		context = this;
		// Defaults to 0 when the extra is absent.
		type = intent.getIntExtra("type", 0);
		
		// Each call only starts a network query and returns, so the three chains finish in
		// whatever order the server answers.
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

	

	private void getAllCourse() {
		BmobQuery<Course> query = new BmobQuery<Course>();
		// Only rows whose teacher field matches the logged-in user are fetched, deleted and
		// replaced.
		query.addWhereEqualTo("teacher", UserTools.getCurrentUser(this));
		query.order("starttime");
		query.findObjects(this, new FindListener<Course>() {

			@Override
			public void onSuccess(List<Course> object) {
				// Existing remote rows are deleted before the local ones are uploaded, so the
				// cloud is left with one copy. A null or empty result skips straight to reading
				// the local data.
				if (object != null && !object.isEmpty()) {
					batchDeleteCourse(object);
				} else {
					new GetAllCourseTask(context).execute();
				}

			}

			@Override
			public void onError(int code, String msg) {
				// The course chain ends here, and TYPE_COURSE is never posted.
				Log.e(TAG, "course query failed: " + code + " " + msg);
				ShowToast(msg);
			}
		});

	}

	private void getAllStudent() {
		BmobQuery<Student> query = new BmobQuery<Student>();
		query.addWhereEqualTo("teacher", UserTools.getCurrentUser(this));
		query.order("starttime");
		query.findObjects(this, new FindListener<Student>() {

			@Override
			public void onSuccess(List<Student> object) {
				if (object != null && !object.isEmpty()) {
					batchDeleteStudent(object);
				} else {
					new GetAllStudentTask(context).execute();
				}

			}

			// Errors are ignored, and the student chain ends without posting TYPE_STUDENT.
			@Override
			public void onError(int code, String msg) {

			}
		});

	}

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
					new GetAllFeeTask(context).execute();
				}

			}

			// Errors are ignored, and the fee chain ends without posting TYPE_FEE.
			@Override
			public void onError(int code, String msg) {

			}
		});

	}

	private void batchInsertCourse(List<Course> courselist) {
		// The list is copied into a List<BmobObject> because Java generics do not accept a
		// List<Course> where a List<BmobObject> is expected.
		List<BmobObject> courses = new ArrayList<BmobObject>();
		courses.addAll(courselist);
		new BmobObject().insertBatch(UpLoadService.this, courses, new SaveListener() {

			@Override
			public void onSuccess() {
				ShowToast("批量添加成功");
				cResult = true;

			}

			@Override
			public void onFailure(int code, String msg) {
				Log.e(TAG, "course insert failed: " + code + " " + msg);
				ShowToast(msg);
			}

		});
	}

	private void batchInsertFee(List<Fee> list) {
		List<BmobObject> fees = new ArrayList<BmobObject>();
		fees.addAll(list);
		new BmobObject().insertBatch(UpLoadService.this, fees, new SaveListener() {

			@Override
			public void onSuccess() {
				fResult = true;
			}

			@Override
			public void onFailure(int code, String msg) {

			}

		});
	}

	private void batchInsertStudent(List<Student> list) {
		List<BmobObject> students = new ArrayList<BmobObject>();
		students.addAll(list);
		new BmobObject().insertBatch(UpLoadService.this, students, new SaveListener() {

			@Override
			public void onSuccess() {
				sResult = true;
			}

			@Override
			public void onFailure(int code, String msg) {

			}

		});
	}

	/**
	 * A successful delete starts the local read. A failed one ends the chain, so the handler never
	 * receives TYPE_COURSE.
	 */
	private void batchDeleteCourse(List<Course> courselist) {
		List<BmobObject> courses = new ArrayList<BmobObject>();
		courses.addAll(courselist);
		new BmobObject().deleteBatch(UpLoadService.this, courses, new DeleteListener() {

			@Override
			public void onSuccess() {

				new GetAllCourseTask(context).execute();

			}

			@Override
			public void onFailure(int code, String msg) {

			}

		});

	}

	private void batchDeleteFee(List<Fee> feelist) {
		List<BmobObject> fees = new ArrayList<BmobObject>();
		fees.addAll(feelist);
		new BmobObject().deleteBatch(UpLoadService.this, fees, new DeleteListener() {

			@Override
			public void onSuccess() {

				new GetAllFeeTask(context).execute();

			}

			@Override
			public void onFailure(int code, String msg) {

			}

		});

	}

	private void batchDeleteStudent(List<Student> list) {
		List<BmobObject> students = new ArrayList<BmobObject>();
		students.addAll(list);
		new BmobObject().deleteBatch(UpLoadService.this, students, new DeleteListener() {

			@Override
			public void onSuccess() {

				new GetAllStudentTask(context).execute();

			}

			@Override
			public void onFailure(int code, String msg) {

			}

		});

	}

	/**
	 * Null or empty text is ignored, since TextUtils.isEmpty covers both cases.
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
	 * Reads all courses from the local database on a background thread. The handler message is
	 * then sent from the main thread.
	 */
	private class GetAllCourseTask extends AsyncTask<Void, Integer, List<Course>> {

		/**
		 * Shadows the service's context field, although the service passes that same value in.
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

			// A null or empty local list uploads nothing but still posts the code below, so the
			// sum can still reach 6.
			if (list != null && !list.isEmpty()) {
				batchInsertCourse(list);
			}

			// Posted as soon as the insert has started, not when it succeeds, so the handler's
			// branch can run before the uploads finish.
			handler.sendEmptyMessage(TYPE_COURSE);

		}

	}

	private class GetAllFeeTask extends AsyncTask<Void, Integer, List<Fee>> {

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

			if (list != null && !list.isEmpty()) {
				batchInsertFee(list);
			}

			// Sent whether or not there were fees to insert.
			handler.sendEmptyMessage(TYPE_FEE);

		}

	}

	private class GetAllStudentTask extends AsyncTask<Void, Integer, List<Student>> {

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

			if (list != null && !list.isEmpty()) {
				batchInsertStudent(list);
			}

			// Sent whether or not there were students to insert.
			handler.sendEmptyMessage(TYPE_STUDENT);

		}

	}

}
