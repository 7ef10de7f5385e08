/*
 * Shows and edits a teacher-style profile: name, phone, sex, intro text, taught grades and
 * courses, a weekly timetable, an avatar and an optional image grid. onCreate binds the timetable
 * state, requests user/info and then builds the views from an optional ContactInfo extra; the
 * user/info reply later overwrites the fields and flag arrays. Grade and course picks travel as
 * boolean arrays indexed like GlobalConfig's gradeList and courseList, sent to picker screens and
 * read back in onActivityResult. getRequestParams turns the current screen state into the form
 * posted by updateContactOp or handed to the location screen from the delete-button path. Static
 * flags carry the launch mode and which image picker is active across calls.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayMap;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.sydalia.com.lessionadd.bean.CommonResult;
import app.sydalia.com.lessionadd.bean.ContactInfo;
import app.sydalia.com.lessionadd.bean.Grade;
import app.sydalia.com.lessionadd.bean.HintType;
import app.sydalia.com.lessionadd.bean.LoginResult;
import app.sydalia.com.lessionadd.bean.MyUserInfo;
import app.sydalia.com.lessionadd.bean.StudentMonth;
import app.sydalia.com.lessionadd.bean.StudentTj;
import app.sydalia.com.lessionadd.bean.TimeTableS;
import app.sydalia.com.lessionadd.bean.TongjiContact;
import app.sydalia.com.lessionadd.bean.WeekTime;
import app.sydalia.com.lessionadd.databinding.ActivityMybreifBinding;
import app.sydalia.com.lessionadd.frg.FragmentMySelf;
import app.sydalia.com.lessionadd.net.BaseNetJsonInOper;
import app.sydalia.com.lessionadd.net.BaseNetJsonOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;
import app.sydalia.com.lessionadd.view.CustomDialog;

import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.imagechoose.BaoXiuAdapter;
import com.brarotro.common.imagechoose.ChooseImageHelper;
import com.brarotro.common.util.GlobalUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyBriefActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Set by the static starters before the activity is launched, and read in initViews and
     * getHeadRightText; because it is static it stays set for later instances until a starter
     * overwrites it.
     */
    public static boolean isSendMysley = false;
    /**
     * Chooses which ChooseImageHelper receives image results in onActivityResult: true for the
     * avatar helper (set on avatar click), false for the grid helper (set on a click on the grid's
     * last cell).
     */
    public static boolean isChooesImage = true;
    private GridView wuye_capture_gv;
    private BaoXiuAdapter adapterList;
    private BaoXiuAdapter adapterTouXiang;
    private TextView nianJiBalueTv;
    private ImageView head_image;
    private ImageView statusIv;
    private RadioButton manRb, womanRb;
    private RequestParams params;
    private Button delBtn;
    private EditText nameEt;
    private EditText phoneEt;
    private EditText contentTv;
    private WeekTime week;
    private ChooseImageHelper chooseImageHelperList;
    private ChooseImageHelper chooseImageHelperTouxiang;
    private ArrayList<Boolean> list;
    private ContactInfo dataBean;

    /**
     * Grades picked in the last grade-picker result; getRequestParams sends their ids as grade_id,
     * so an empty list sends an empty grade_id.
     */
    private ArrayList<Grade> chooseNianjiIds = new ArrayList<Grade>();// 服务器请求的id集合

    private TextView mMyFirstSubjectText;
    /**
     * One flag per GlobalConfig grade, sized when the activity object is created; picker results
     * replace the whole array, and loops over gradeList index into it, so it must be at least as
     * long as that list.
     */
    private boolean[] mMyGradeHasChecked = new boolean[GlobalConfig.getInstance().gradeList.size()];
    /**
     * Same contract as the grade flags, for the GlobalConfig courseList entries.
     */
    private boolean[] mMySubjectHasChecked = new boolean[GlobalConfig.getInstance().courseList.size()];

    /**
     * Observable map returned by WeekTime.setCheckedList, bound to the layout as the per-slot
     * checked state.
     */
    private ObservableArrayMap<String, Boolean> dayStateList;

    /**
     * Stores the mode in the static flag first so initViews sees it when the new instance is
     * created.
     */
    public static void startActivity(Activity activity, boolean isSendMysley) {
        MyBriefActivity.isSendMysley = isSendMysley;
        activity.startActivity(new Intent(activity, MyBriefActivity.class));
    }

    public static void startActivity(Activity activity) {
        startActivity(activity, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //databing
        ActivityMybreifBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_mybreif);
        // WeekTime needs its dialog root and an empty TimeTableS before the bindings read it;
        // getRequestParams later serialises week.timeTables.
        week = new WeekTime();
        week.initTimeDialog(this, binding.rootViewLy);
        week.timeTables = new TimeTableS();
        list = new ArrayList<>();
        // Seeds 21 unchecked flags for setCheckedList; the map it returns, not this list, is what
        // the layout binds.
        for (int m = 0; m < 21; m++) {
            list.add(false);
        }
        binding.setTime(week);
        dayStateList = week.setCheckedList(list);
        binding.setWeek(dayStateList);

        binding.setStime(week.getStartTimeMap());
        binding.setEtime(week.getEndTimeMap());
        binding.setMtime(week.getMiddleMap());
        initToolBar("我的简介");
        // Starts the user/info request before the views exist; its callback fills nameEt and other
        // views assigned in initViews, so those must be set by the time it runs.
        getInfo();
        // A ContactInfo passed by startActivityd; without one, an empty bean with an empty grade
        // list keeps initViews from dereferencing null.
        dataBean = (ContactInfo) getIntent().getSerializableExtra("d");
        if (dataBean == null) {
            dataBean = new ContactInfo();
            dataBean.grades = new ArrayList<Grade>();
        }
        initViews();

    }

    /**
     * Posts the contact's id to the contacts-statistics endpoint, parsing the reply as
     * TongjiContact.
     */
    public void getTongJi(ContactInfo data) {
        RequestParams params = new RequestParams();
        params.put("contact_id", data.contact_id);
        NetOpHelp.post(this, "income/statistics/ContactsStats", params, new BaseNetJsonOper<TongjiContact>(this) {
            @Override
            public void onSuccess(String rawJsonResponse, TongjiContact response) {
            }

            @Override
            public Class<TongjiContact> getTClass() {
                return TongjiContact.class;
            }
        }, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1006 is the location screen opened from the delete-button path; result 1612 closes
        // this screen too. Any other 1006 result falls past the later branches, since the last
        // branch excludes 1006.
        if (requestCode == 1006) {
            if (resultCode == 1612) {
                finish();
                return;
            }
            if (data == null) {
                return;
            }
        }
        if (requestCode == 2015) {
            boolean mResultData[] = null;
            if (data != null) {
                try {
                    // Read failures are caught and leave the array null, which skips the update
                    // below.
                    mResultData = data.getBooleanArrayExtra(this.getResources().getString(R.string.my_grade_has_check_result));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mResultData != null) {
                    for (int i = 0; i < mResultData.length; i++) {
                        boolean s = mResultData[i];
                        System.out.println("返回点击情况:" + s);
                    }
                    chooseNianjiIds.clear();
                    // The returned array replaces the current flags outright; the loop then
                    // rebuilds chooseNianjiIds from it in gradeList order.
                    mMyGradeHasChecked = mResultData;
                    String chooseNianji = "";
                    for (int nIndex = 0; nIndex < GlobalConfig.getInstance().gradeList.size(); ++nIndex) {
                        if (mMyGradeHasChecked[nIndex]) {
                            Grade grade = GlobalConfig.getInstance().gradeList.get(nIndex);
                            chooseNianji += grade.grade_name + " ";
                            chooseNianjiIds.add(grade);
                        }
                    }
                    if (GlobalConfig.getInstance().gradeList != null) {
                        // Display text comes from getGradeString, not from chooseNianji; its
                        // trailing comma is cut, so "A,B," becomes "A,B", and no checks clears the
                        // text.
                        String strCheckedGrades = getGradeString();
                        if (strCheckedGrades.length() > 0) {
                            strCheckedGrades = strCheckedGrades.substring(0, strCheckedGrades.length() - 1);
                            nianJiBalueTv.setText(strCheckedGrades);
                        } else {
                            nianJiBalueTv.setText("");
                        }
                    }
                }
            }
        } else if (requestCode == 2016) {
            if (data != null) {
                System.out.println("mSubjectResultCode");
                // Replaces the course flags with the picker's array; the loop below assumes it has
                // an entry for every courseList index.
                mMySubjectHasChecked = data.getExtras().getBooleanArray(this.getResources().getString(R.string.my_subject_result));
                if (GlobalConfig.getInstance().courseList != null) {
                    String strCheckedCourses = "";
                    for (int nIndex = 0; nIndex < GlobalConfig.getInstance().courseList.size(); ++nIndex) {
                        System.out.println("mSubjectResultCode = " + nIndex);
                        if (mMySubjectHasChecked[nIndex]) {
                            strCheckedCourses += GlobalConfig.getInstance().courseList.get(nIndex).course_name + ",";
                        }
                    }
                    if (strCheckedCourses.length() > 0) {
                        // Names are joined with a trailing comma that is cut here, so "Math,Art,"
                        // shows as "Math,Art".
                        strCheckedCourses = strCheckedCourses.substring(0, strCheckedCourses.length() - 1);
                        mMyFirstSubjectText.setText(strCheckedCourses);
                    } else {
                        mMyFirstSubjectText.setText("");
                    }
                }
            }
        } else if (requestCode != 1006) {
            // Any other request code is treated as an image-picker result and routed by
            // isChooesImage to the matching helper.
            if (isChooesImage) {
                chooseImageHelperTouxiang.onActivityResult(requestCode, resultCode, data);
                // After a successful avatar pick the first bitmap in the avatar adapter is shown
                // at once and the upload starts.
                if (resultCode == RESULT_OK && !GlobalUtil.isListEmpty(adapterTouXiang.bitmaps)) {
                    Bitmap bm = adapterTouXiang.bitmaps.get(0);
                    head_image.setImageBitmap(bm);
                    upLoadImage(dataBean.contact_id);
                }
            } else {
                chooseImageHelperList.onActivityResult(requestCode, resultCode, data);
            }


        }

    }

    @NonNull
    private String getGradeString() {
        String str = "";
        String strCheckedGrades = str;
        ArrayList<String> graleName = MyGradeActivity.getGraleName(mMyGradeHasChecked);
        for (int i = 0; i < graleName.size(); ++i) {
            String o = graleName.get(i);
            strCheckedGrades += o + ",";
        }
        for (int nIndex = 0; nIndex < GlobalConfig.getInstance().gradeList.size(); ++nIndex) {
            if (mMyGradeHasChecked[nIndex]) {
                String grade_name = GlobalConfig.getInstance().gradeList.get(nIndex).grade_name;
                String grade_pname = GlobalConfig.getInstance().gradeList.get(nIndex).grade_pname;
                boolean beCheck = MyGradeActivity.isCanShow(mMyGradeHasChecked, grade_pname, graleName);
                if (beCheck) {
                    strCheckedGrades += grade_name + ",";
                }


            }
        }
        return strCheckedGrades;
    }

    /**
     * Lets the avatar helper prepare its files, then in the callback posts the first file with the
     * token to user/uploadAvatar; with no file it falls back to saving the profile through
     * updateContactOp.
     */
    public void upLoadImage(final String contact_id) {

        // Held in a field and recreated on every call, so each upload starts from an empty
        // parameter set.
        params = new RequestParams();
        chooseImageHelperTouxiang.upLoadImage(new ChooseImageHelper.OnUploadLisenter() {

            @Override
            public void upLoadImageAfter(RequestParams paramssd) {

                try {

                    if (chooseImageHelperTouxiang.files != null && chooseImageHelperTouxiang.files.length != 0) {

                        params.put("file", chooseImageHelperTouxiang.files[0]);

                        params.put("token", UserInfo.getInstantce().token);
                        NetOpHelp.post(MyBriefActivity.this, "user/uploadAvatar", params, new BaseNetJsonOper<LoginResult>(MyBriefActivity.this) {

                            @Override
                            public void onSuccess(String rawJsonResponse, LoginResult response) {
                                GlobalUtil.showToast(MyBriefActivity.this, "头像更新成功");
                                // These flags tell the profile fragment and the index screen to
                                // refresh their user data.
                                FragmentMySelf.isPersonInfoUpdated = true;
                                IndexActivity.isPersonInfoUpdated = true;

                            }

                            @Override
                            public Class<LoginResult> getTClass() {
                                return LoginResult.class;
                            }
                        }, true);


                    } else {
                        updateContactOp();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // When the file is missing the view reverts to the stored avatar, with the
                    // role-specific default image as placeholder.
                    mImageFetcher.loadImage(MyUserInfo.getInstantce().avatar_url, head_image,
                            MyUserInfo.getInstantce().isStu() ? R.drawable.defalut_stu : R.drawable.defalut_teacher);
                    GlobalUtil.showToast(MyBriefActivity.this, "头像更新失败");
                }
            }
        });
    }

    /**
     * Two adapter/helper pairs are kept apart: adapterList with the grid helper for extra images,
     * adapterTouXiang with the avatar helper. onActivityResult depends on both helpers being
     * created here.
     */
    public void initViews() {
        adapterTouXiang = new BaoXiuAdapter(this);
        adapterList = new BaoXiuAdapter(this);

        wuye_capture_gv = (GridView) findViewById(R.id.wuye_capture_gv);
        wuye_capture_gv.setAdapter(adapterList);
        chooseImageHelperList = new ChooseImageHelper(this, adapterList);


        wuye_capture_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last grid cell, at filepaths.size() - 1, opens the picker; other cells
                // do nothing.
                if (position == adapterList.filepaths.size() - 1) {
                    isChooesImage = false;
                    chooseImageHelperList.showPopoPhone();
                }

            }
        });
        nameEt = (EditText) findViewById(R.id.nameEt);
        manRb = (RadioButton) findViewById(R.id.manRb);
        womanRb = (RadioButton) findViewById(R.id.womanRb);
        phoneEt = (EditText) findViewById(R.id.phoneEt);
        contentTv = (EditText) findViewById(R.id.contentTv);
        nianJiBalueTv = (TextView) findViewById(R.id.nianJiBalueTv);

        nianJiBalueTv.setOnClickListener(this);

        mMyFirstSubjectText = (TextView) findViewById(R.id.myfirstsubject);
        mMyFirstSubjectText.setOnClickListener(this);

        head_image = (ImageView) findViewById(R.id.head_image);
        statusIv = (ImageView) findViewById(R.id.statusIv);
        // Role-based default avatar until a real image loads.
        if (UserInfo.getInstantce().isStu()) {
            head_image.setImageResource(R.drawable.defalut_stu);
        } else {
            head_image.setImageResource(R.drawable.defalut_teacher);
        }
        head_image.setOnClickListener(this);
        nameEt.setText(dataBean.contact_name);
        phoneEt.setText(dataBean.contact_phone);
        String choNj = "";
        List<Grade> grades = dataBean.grades;
        // Grade names from the passed bean are space-separated here, unlike the comma lists built
        // from picker results.
        if (!GlobalUtil.isListEmpty(grades)) {
            for (int i = 0; i < grades.size(); i++) {
                Grade o = grades.get(i);
                choNj += o.grade_name + " ";
            }
            nianJiBalueTv.setText(choNj);
        }

        if (TextUtils.isEmpty(dataBean.contact_avatar_url)) {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.defalut_stu);
        } else {
            // When the bean has an avatar URL, it is loaded into head_image with the student
            // default as placeholder.
            mImageFetcher.loadImage(dataBean.contact_avatar_url, head_image, R.drawable.defalut_stu);
            ImageLoader.getInstance().loadImage(dataBean.contact_avatar_url, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
        // Created after head_image is set up; onActivityResult and onClick use it for avatar
        // picking.
        chooseImageHelperTouxiang = new ChooseImageHelper(this, adapterTouXiang);

        // The sex radio follows the bean: when isMan is false the female button is checked.
        if (dataBean.isMan()) {
            manRb.setChecked(true);
        } else {
            womanRb.setChecked(true);
        }
        delBtn = (Button) findViewById(R.id.delBtn);
        // The delete button and image grid are made visible only in send mode.
        if (isSendMysley) {
            delBtn.setVisibility(View.VISIBLE);
            wuye_capture_gv.setVisibility(View.VISIBLE);
        }

        delBtn.setOnClickListener(this);

    }

    @Override
    public String getHeadRightText() {
        // In send mode the title bar's right text is empty; otherwise it shows the confirm label
        // that triggers onHeadRightTextClick.
        return isSendMysley ? "" : "完成";
    }

    @Override
    public void onHeadRightTextClick() {
        // Asks for confirmation; only the positive button saves via updateContactOp, while the
        // negative one just closes the dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("是否保存修改过的信息");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                updateContactOp();

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();


    }

    /**
     * Does nothing when checkData fails; otherwise posts the form and, on success, sets the
     * profile refresh flag, returns RESULT_OK and closes.
     */
    public void updateContactOp() {
        if (checkData()) {

            RequestParams params = getRequestParams();

            NetOpHelp.post(this, "user/teacher/updateInfo", params, new BaseNetJsonOper<CommonResult>(this) {


                @Override
                public void onSuccess(String rawJsonResponse, CommonResult response) {
                    GlobalUtil.showToast(MyBriefActivity.this, "更新信息成功");
                    FragmentMySelf.isPersonInfoUpdated = true;
                    setResult(RESULT_OK);
                    finish();

                }

                @Override
                public Class<CommonResult> getTClass() {
                    return CommonResult.class;
                }
            }, true);
        }
    }

    /**
     * The intro text is the only required field; when it is empty a toast is shown and false is
     * returned.
     */
    private boolean checkData() {
        boolean b = true;

        if (TextUtils.isEmpty(contentTv.getText())) {
            GlobalUtil.showToast(this, "请填写个人简介");
            b = false;
        }
        return b;
    }

    @NonNull
    private RequestParams getRequestParams() {
        // Lists are sent as bracketed id lists. For checked course ids 3 and 7 the string goes
        // from "[" to "[3," to "[3,7,", then the trailing comma is swapped for "]", giving
        // "[3,7]"; with nothing checked the length stays 1 and the result is "[]".
        RequestParams params = new RequestParams();
        String tagStr;

        // 课程选择的场合
        if (mMySubjectHasChecked != null) {
            tagStr = "[";
            for (int nCourse = 0; nCourse < GlobalConfig.getInstance().courseList.size(); ++nCourse) {
                if (mMySubjectHasChecked[nCourse]) {
                    tagStr = tagStr + GlobalConfig.getInstance().courseList.get(nCourse).course_id + ",";
                }
            }
            if (tagStr.length() > 1) {
                tagStr = tagStr.substring(0, tagStr.length() - 1) + "]";
            } else {
                tagStr = tagStr + "]";
            }
            // The same list is sent under both course_id and courses, along with an empty file
            // list.
            params.put("course_id", tagStr);
            params.put("file", "[]");
            params.put("courses", tagStr);
        }

        // 选择的年级
        if (mMyGradeHasChecked != null) {
            tagStr = "[";
            for (int nGrades = 0; nGrades < GlobalConfig.getInstance().gradeList.size(); ++nGrades) {
                if (mMyGradeHasChecked[nGrades]) {
                    tagStr = tagStr + GlobalConfig.getInstance().gradeList.get(nGrades).grade_id + ",";
                }
            }
            if (tagStr.length() > 1) {
                tagStr = tagStr.substring(0, tagStr.length() - 1) + "]";
            } else {
                tagStr = tagStr + "]";
            }
            // The grade_id set here is written again below from chooseNianjiIds, after this
            // array-based value.
            params.put("grade_id", tagStr);
            params.put("grades", tagStr);
        }

        // Sex is "0" when the female button is checked and "1" otherwise.
        params.put("sex", womanRb.isChecked() ? "0" : "1");
        String value = contentTv.getText().toString();
        params.put("content", value);
        params.put("display_status", MyUserInfo.getInstantce().display_status);
        // The intro text is sent under both content and intro.
        params.put("intro", value);

        String netJson = week.timeTables.getNetJson();
        System.out.println("表格数据：" + netJson);
        params.put("time_table", netJson);
        params.put("username", nameEt.getText().toString());
        // With no grades from a picker result, grade_id becomes an empty string, not "[]";
        // otherwise the picked ids form a bracketed list as above.
        if (GlobalUtil.isListEmpty(chooseNianjiIds)) {
            params.put("grade_id", "");
        } else {
            String tagStr1 = "[";
            for (int i = 0; i < chooseNianjiIds.size(); i++) {
                Grade o = chooseNianjiIds.get(i);
                tagStr1 += o.grade_id + ",";
            }
            tagStr1 = tagStr1.substring(0, tagStr1.length() - 1) + "]";
            params.put("grade_id", tagStr1);
        }
        return params;
    }

    /**
     * Needs a non-null array and sends only its first file, with the token, to user/uploadAvatar;
     * a missing file is logged and the post still goes out.
     */
    public void uploadMethod(File[] files, String uploadHost) {
        if (files != null) {
            RequestParams params = new RequestParams();
            params.put("token", UserInfo.getInstantce().token);

            try {
                params.put("file", files[0]);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            NetOpHelp.post(this, "user/uploadAvatar", params, new BaseNetJsonOper<CommonResult>(this) {


                @Override
                public void onSuccess(String rawJsonResponse, CommonResult response) {
                }

                @Override
                public Class<CommonResult> getTClass() {
                    return CommonResult.class;
                }
            }, true);

        }
    }

    /**
     * Opens in edit mode for a given contact; the bean travels under "d", which onCreate reads
     * back.
     */
    public static void startActivityd(BaseActivity activity, ContactInfo d) {
        MyBriefActivity.isSendMysley = false;
        Intent intent = new Intent(activity, MyBriefActivity.class);
        intent.putExtra("d", d);
        activity.startActivity(intent);
    }

    /**
     * Marks the grade and course flags whose ids appear in the user's teach_grades and
     * teach_courses, shows their names, and loads the avatar. Flags are only ever set true here,
     * never cleared.
     */
    public void updateHeadImage() {

        // 选择的年级
        if (MyUserInfo.getInstantce().teach_grades != null) {

            for (int nTeach = 0; nTeach < MyUserInfo.getInstantce().teach_grades.size(); ++nTeach) {

                for (int nGrades = 0; nGrades < GlobalConfig.getInstance().gradeList.size(); ++nGrades) {
                    // Each taught entry is turned into a string with "" + and compared with equals
                    // against grade_id.
                    String strGrades = "" + MyUserInfo.getInstantce().teach_grades.get(nTeach);
                    if (GlobalConfig.getInstance().gradeList.get(nGrades).grade_id.equals(strGrades)) {
                        mMyGradeHasChecked[nGrades] = true;
                    }
                }
            }


            String strCheckedGrades = getGradeString();
            // The text is replaced only when some grade was found; an empty result leaves the
            // current text.
            if (strCheckedGrades.length() > 0) {
                strCheckedGrades = strCheckedGrades.substring(0, strCheckedGrades.length() - 1);
                nianJiBalueTv.setText(strCheckedGrades);
            }

        }

        if (MyUserInfo.getInstantce().teach_courses != null) {
            String strCheckedCourses = "";
            for (int nTeach = 0; nTeach < MyUserInfo.getInstantce().teach_courses.size(); ++nTeach) {
                for (int nCourses = 0; nCourses < GlobalConfig.getInstance().courseList.size(); ++nCourses) {
                    String strCourses = "" + MyUserInfo.getInstantce().teach_courses.get(nTeach);
                    if (GlobalConfig.getInstance().courseList.get(nCourses).course_id.equals(strCourses)) {
                        strCheckedCourses += GlobalConfig.getInstance().courseList.get(nCourses).course_name + ",";
                        mMySubjectHasChecked[nCourses] = true;
                    }

                }
            }
            if (strCheckedCourses.length() > 0) {
                strCheckedCourses = strCheckedCourses.substring(0, strCheckedCourses.length() - 1);
                mMyFirstSubjectText.setText(strCheckedCourses);
            }

        }


        // The avatar URL comes from the user singleton, with a role-specific placeholder.
        if (MyUserInfo.getInstantce().isStu()) {
            mImageFetcher.loadImage(MyUserInfo.getInstantce().avatar_url, head_image, R.drawable.defalut_stu);

        } else {
            mImageFetcher.loadImage(MyUserInfo.getInstantce().avatar_url, head_image, R.drawable.defalut_teacher);
        }
    }

    @Override
    public void onClick(View v) {

        // Validates first, lets the grid helper prepare its files, then adds tach=1 and the files
        // under file[] (an empty string when there are none) and hands the form to the location
        // screen with request 1006.
        if (v == delBtn) {
            if (!checkData()) {
                return;
            }
            chooseImageHelperList.upLoadImage(new ChooseImageHelper.OnUploadLisenter() {

                @Override
                public void upLoadImageAfter(RequestParams paramssd) {
                    try {
                        RequestParams params = getRequestParams();
                        params.put("tach", "1");

                        if (chooseImageHelperList.files != null && chooseImageHelperList.files.length != 0) {
                            params.put("file[]", chooseImageHelperList.files);
                        } else {
                            params.put("file[]", "");
                        }
                        ChooesLocActivity.startActivity(MyBriefActivity.this, "选择地点", 1006, params);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }


                }
            });
        } else if (v == nianJiBalueTv) {
            Intent intent = new Intent();
            intent.setClass(this, MyGradeActivity.class);
            Bundle bundle = new Bundle();
            // The current grade flags go to the picker inside a bundle; the picker's answer comes
            // back as request 2015.
            bundle.putBooleanArray(getResources().getString(R.string.my_grade_has_check_array), mMyGradeHasChecked);
            intent.putExtra(getResources().getString(R.string.my_grade_has_check_bundle), bundle);
            startActivityForResult(intent, 2015);
        } else if (v == head_image) {
            // Routes the next image result to the avatar helper.
            isChooesImage = true;
            chooseImageHelperTouxiang.showPopoPhone();
        }
        // This id-based chain is checked on its own after the view-identity chain above, not as
        // its else branch; the subject text is matched here by its id.
        if (v.getId() == R.id.jiaofeiLy) {
            // Both statistics entries build the same request and differ only in isKeChen.
            StudentMonth data = getRqData();
            data.isKeChen = false;
            StudentTjMonthDetailActivity.startActivity(this, data);
        } else if (v.getId() == R.id.kecTjLy) {
            StudentMonth data = getRqData();
            data.isKeChen = true;
            StudentTjMonthDetailActivity.startActivity(this, data);
        } else if (v.getId() == R.id.myfirstsubject) {

            Intent intent = new Intent();
            intent.setClass(this, MySubjectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBooleanArray(getResources().getString(R.string.my_subject_array), mMySubjectHasChecked);
            intent.putExtra(getResources().getString(R.string.my_subject_bundle), bundle);

            // The course picker answers as request 2016.
            startActivityForResult(intent, 2016);
        }


    }

    @NonNull
    private StudentMonth getRqData() {
        StudentMonth data = new StudentMonth();
        data.year = "" + Calendar.getInstance().get(Calendar.YEAR);
        // Calendar months start at 0, so March gives 2 + 1 = 3.
        data.month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
        // Side effect: replaces the static bean on StudentAllTjActivity with this contact's
        // avatar, name and id, for the statistics screens to read.
        StudentAllTjActivity.dataBean = new StudentTj();
        StudentAllTjActivity.dataBean.contact_avatar_url = dataBean.contact_avatar_url;
        StudentAllTjActivity.dataBean.contact_name = dataBean.contact_name;
        StudentAllTjActivity.dataBean.contact_id = dataBean.contact_id;
        return data;
    }

    public void getInfo() {

        // Without a login no request is made, and the screen keeps the values set in initViews.
        if (!LogintActivity.hasLogin(this)) {

            System.out.println("未登录不获取user/info3");

        } else {
            RequestParams params = new RequestParams();
            params.put("token", UserInfo.getInstantce().token);
            NetOpHelp.post(this, "user/info", params, new BaseNetJsonInOper<MyUserInfo>(this) {


                @Override
                public String getArrayString() {
                    // Key in the reply that holds the user object.
                    return "user_info";
                }

                @Override
                public void onSuccessN(String rawJsonResponse, MyUserInfo response) {

                    // Copies the reply into the shared MyUserInfo singleton before the UI update,
                    // since updateHeadImage reads teach_grades, teach_courses and avatar_url from
                    // it.
                    MyUserInfo instantce = MyUserInfo.getInstantce();

                    instantce.uid = response.uid;
                    instantce.username = response.username;
                    instantce.cellphone = response.cellphone;
                    instantce.sex = response.sex;
                    instantce.avatar_url = response.avatar_url;
                    instantce.teach_grades = response.teach_grades;
                    instantce.teach_courses = response.teach_courses;
                    instantce.intro = response.intro;
                    instantce.pushtypes = response.pushtypes;
                    instantce.display_status = response.display_status;
                    instantce.time_table = response.time_table;
                    List<HintType> hintList = GlobalConfig.getInstance().hintList;


                    updateHeadImage();
                    nameEt.setText(instantce.username);
                    phoneEt.setText(instantce.cellphone);
                    contentTv.setText(instantce.intro);
                    if (instantce.isFemale()) {
                        womanRb.setChecked(true);
                    } else {
                        manRb.setChecked(true);
                    }
                    // Loads the server's timetable into the bound WeekTime state.
                    week.update(response.time_table);

                    // The busy icon is set only when the reply is busy; otherwise statusIv keeps
                    // its existing image.
                    if (response.isBusy()) {
                        statusIv.setImageResource(R.drawable.i_busy);
                    }
                    System.out.println("个人信息:" + instantce.toString());
                }

                // Unquote embedded arrays and drop empty lists before parsing
                @Override
                protected String replaceEmpty(String json) {
                    // Example: "teach_grades":"[1,2]" becomes "teach_grades":[1,2], and a quoted
                    // empty "pushtypes":"[]" first becomes [] and is then removed along with its
                    // leading comma. Only these four keys are stripped when empty, and only when a
                    // comma comes before them.
                    String replace = json.replace("\"[", "[").replace("]\"", "]").replace(",\"images\":[]", "").replace(",\"teach_grades\":[]", "").replace(",\"teach_courses\":[]", "").replace(",\"pushtypes\":[]", "");
                    System.out.println("替换后:" + replace);
                    return replace;
                }

                @Override
                public Class<MyUserInfo> getTListClass() {
                    return MyUserInfo.class;
                }
            }, true);

        }


    }

}
