/*
 * Downloads the current teacher's courses, fees and students from Bmob and stores the non-empty
 * lists in the local database. onHandleIntent starts a chain of queries: courses, then fees from
 * the course callback, then students from the fee callback. Each success callback sends its type
 * value to handler, which adds it to a running sum. When the sum reaches 1 + 3 + 2 = 6 and all
 * three lists came back empty, the handler starts BindDBData on a new thread to update the teacher
 * row with the device id and current user. The onError callbacks are empty, so a failed query ends
 * the chain and the sum never reaches 6.
 */
package com.welvilin.teacher.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.welvilin.teacher.database.TeacherDBHelper;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.model.Fee;
import com.welvilin.teacher.model.Student;
import com.welvilin.teacher.tools.UserTools;

import java.util.List;

@Deprecated
public class DownLoadService extends IntentService {

    public static String TAG = "DownLoadService";
    private Context context;

    /**
     * Each flag becomes true when its query returns a non-empty list.
     */
    private boolean cResult = false;
    private boolean sResult = false;
    private boolean fResult = false;

    /**
     * Running sum of the values handler receives; the code shown never resets it.
     */
    private int type = 0;
    /**
     * The three values are distinct, and they sum to 6 only once all three messages have arrived.
     */
    private int TYPE_COURSE = 1;
    private int TYPE_STUDENT = 2;
    private int TYPE_FEE = 3;

    /**
     * The system builds an IntentService through its no-argument constructor; the string given to
     * super names the worker thread.
     */
    public DownLoadService() {
        //调用父类的有一个参数的构造函数
        super("UpLoadService");
        Log.i(TAG, "UpLoadService");
    }
    public DownLoadService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(TAG, "onHandleIntent");
        // Set before the first query, because the callbacks build TeacherDBHelper from it.
        context = this;
        // 下载日程安排、学生、收费信息
        getAllCourse();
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
     * Created while the service is constructed, so handleMessage runs on that thread's looper,
     * which is the main thread for a service.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i(TAG, "msg.what" + msg.what);
            type += msg.what;
            if(type == TYPE_COURSE + TYPE_FEE + TYPE_STUDENT){
                // BindDBData runs only when courses, students and fees were all empty.
                if(!cResult && !sResult  && !fResult){
                    // Moves the database update off the handler's thread.
                    new Thread(new BindDBData()).start();
                }
            }
        }
    };

    private void getAllCourse(){
        BmobQuery<Course> query = new BmobQuery<Course>();
        // Filters by the current user in the "teacher" field and orders by starttime.
        query.addWhereEqualTo("teacher", UserTools.getCurrentUser(this));
        query.order("starttime");
        // findObjects is asynchronous, so onHandleIntent returns at once and the chain goes on in
        // callbacks.
        query.findObjects(this, new FindListener<Course>() {
            @Override
            public void onSuccess(List<Course> object) {
                if(object != null && !object.isEmpty()){
                cResult = true;
                    TeacherDBHelper dbhelper = new TeacherDBHelper(context);
                    // Courses are written directly in the callback, before the fee query starts.
                    dbhelper.addCourses(object);
                }else{
                    cResult = false;
                }
                // Starts the next query and then reports this one as done.
                getAllFee();
                handler.sendEmptyMessage(TYPE_COURSE);
            }
            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    private void getAllStudent(){
        BmobQuery<Student> query = new BmobQuery<Student>();
        query.addWhereEqualTo("teacher",UserTools.getCurrentUser(this));
        query.order("starttime");
        query.findObjects(this, new FindListener<Student>() {
            @Override
            public void onSuccess(final List<Student> object) {
                Log.e("TeacherLog", "get data from net:"+object.size());
                if(object != null && !object.isEmpty()){
                    sResult = true;
                    // Students are written on a separate thread, and the message is sent without
                    // waiting for that write.
                    new Thread(
                        new Runnable(){
                            public void run(){
                                TeacherDBHelper dbhelper = new TeacherDBHelper(context);
                                dbhelper.addStudents(object);
                            }
                        }).start();
                }else{
                    sResult = false;
                }
                handler.sendEmptyMessage(TYPE_STUDENT);
            }
            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    private void getAllFee(){
        BmobQuery<Fee> query = new BmobQuery<Fee>();
        query.addWhereEqualTo("teacher", UserTools.getCurrentUser(this));
        query.order("starttime");
        query.findObjects(this, new FindListener<Fee>() {
            @Override
            public void onSuccess(List<Fee> object) {
                if(object != null && !object.isEmpty()){
                    fResult = true;
                    TeacherDBHelper dbhelper = new TeacherDBHelper(context);
                    dbhelper.addFees(object);
                }else{
                    fResult = false;
                }
                // Fees are already stored when the student query starts.
                getAllStudent();
                handler.sendEmptyMessage(TYPE_FEE);
            }
            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    // 用设备ID和当前老师更新老师数据
    class BindDBData implements Runnable{
        @Override
        public void run() {
            Log.i(TAG, "BindDBData");
            // BindDBData uses the application context, not the context field.
            String teacher = UserTools.getCurrentUser(getApplicationContext());
            String deviceid = UserTools.getDeviceId(getApplicationContext());
            TeacherDBHelper dbhelper = new TeacherDBHelper(getApplicationContext());
            dbhelper.updateTeacher(deviceid, teacher);
        }
    }

    Toast mToast;
    /**
     * Reuses one Toast, so a new text replaces the shown one; empty or null text is ignored.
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
}
