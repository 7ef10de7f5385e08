/*
 * Collects the details of a tutoring request (subject, grades, teacher sex, lesson length, weekly
 * time table, fee, text, phone, photos) and hands them to a location picker that carries the
 * posting on. Picker screens report back in two ways: subject and duration through callbacks
 * passed to CommonChooseActivity and KeLongActivity, and grades, time table and location through
 * onActivityResult, which routes each request code and forwards unknown ones to ChooseImageHelper.
 * The chosen values live in fields shared between those handlers and fabuOp. fabuOp first runs
 * checkData, then builds RequestParams and asks the image helper to upload. It then attaches the
 * files and opens ChooesLocActivity with request 1006, whose result code 1612 closes this screen.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import app.sydalia.com.lessionadd.bean.Area;
import app.sydalia.com.lessionadd.bean.CommonResult;
import app.sydalia.com.lessionadd.bean.Course;
import app.sydalia.com.lessionadd.bean.Grade;
import app.sydalia.com.lessionadd.bean.HintType;
import app.sydalia.com.lessionadd.bean.MyUserInfo;
import app.sydalia.com.lessionadd.bean.Tag;
import app.sydalia.com.lessionadd.bean.TimeTableS;
import app.sydalia.com.lessionadd.frg.FragmentThree;
import app.sydalia.com.lessionadd.net.BaseNetJsonOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;

import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.imagechoose.BaoXiuAdapter;
import com.brarotro.common.imagechoose.ChooseImageHelper;
import com.brarotro.common.util.GlobalUtil;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both click listener and checked-change listener, so a single instance handles every tap
 * and keeps the two sex checkboxes exclusive.
 */
public class SendStuActivity extends BaseTitleActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Button fabuBtn;
    private EditText contentEt;
    private TextView keMuIvValue;
    private TextView nianjiTvValue;
    private CheckBox manCb;
    private CheckBox womanCb;
    private TextView lessionTimeTv;
    private EditText jiageEt;
    private CheckBox yincanCb;
    private EditText phoneEt;

    private BaoXiuAdapter adapter;

    private GridView wuye_capture_gv;
    private ChooseImageHelper chooseImageHelper;
    private ArrayList<String> urlList=new ArrayList<>();

    private EditText tv_content;

    /**
     * Kept as a field because the upload callback in fabuOp adds the file entries after the rest
     * of the form has been written; each publish attempt replaces it.
     */
    private RequestParams params;
    /**
     * Publish debounce flag: cleared on a publish tap and set again by a runnable posted 1000 ms
     * later.
     */
    private boolean canClick=true;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SendStuActivity.class));
    }

    /**
     * Sized from the global course list when the field is initialised, so GlobalConfig must
     * already hold its lists before this activity is created; it is passed to the subject chooser
     * as the current selection.
     */
    private boolean[] mcourseList = new boolean[GlobalConfig.getInstance().courseList.size()];
    /**
     * Seven selection flags passed to the duration chooser as its checked state.
     */
    private boolean[] kechengBs = {false, false, false, false, false, false, false};
    /**
     * Parallel to GlobalConfig gradeList by index; replaced by the array MyGradeActivity returns
     * under request 2015.
     */
    private boolean[] mMyGradeHasChecked = new boolean[GlobalConfig.getInstance().gradeList.size()];

    @Override
    public String getHeadRightText() {
        return "";
    }

    @Override
    public void onHeadRightTextClick() {

    }

    /**
     * Grades checked in the last grade result, rebuilt from scratch each time and serialised into
     * the "grades" parameter.
     */
    private ArrayList<Grade> chooseNianjiIds = new ArrayList<>();
    /**
     * Course ids as a bracketed list such as "[3,7]"; empty means nothing was picked and fabuOp
     * sends "[]" instead.
     */
    private String chooseCourses="";
    private List<HintType> kechenTimeList;
    /**
     * Last duration picked in the chooser; its other value is the fallback in getChooseTime when
     * the label text matches no known option.
     */
    private HintType currentTime;

    private TextView timeAreaLy;
    /**
     * Set only from a RESULT_OK reply to request 1556; while null, fabuOp sends an empty time
     * table.
     */
    private TimeTableS currentTimeTable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentThree.ISNEEDREFLUSH=false;
        setContentView(R.layout.activity_sendstu);
        initToolBar("发布生源");
        initViews();


        // The area and tag lists are shared global objects, so their isChoose flags are cleared
        // here and later choosers start with nothing selected.
        List<Area> areaList = GlobalConfig.getInstance().areaList;
        if(!GlobalUtil.isListEmpty(areaList)){
            for (int i = 0; i < areaList.size(); i++) {
                Area area = areaList.get(i);
                area.isChoose=false;
            }
        }

        List<Tag> tagList = GlobalConfig.getInstance().tagList;
        if(!GlobalUtil.isListEmpty(tagList)){
            for (int i = 0; i < tagList.size(); i++) {
                Tag tag = tagList.get(i);
                tag.isChoose=false;
            }
        }
    }


    public void initViews() {
        adapter = new BaoXiuAdapter(SendStuActivity.this);
        wuye_capture_gv = (GridView) findViewById(R.id.wuye_capture_gv);


        View nianjiLy = findViewById(R.id.nianjiLy);
        nianjiTvValue = findViewById(R.id.nianjiTvValue);

        fabuBtn = findViewById(R.id.fabuBtn);
        findViewById(R.id.kechenLy).setOnClickListener(this);

        manCb = findViewById(R.id.manCb);
        womanCb = findViewById(R.id.womanCb);
        yincanCb = findViewById(R.id.yincanCb);
        manCb.setOnCheckedChangeListener(this);
        womanCb.setOnCheckedChangeListener(this);

        lessionTimeTv = findViewById(R.id.lessionTimeTv);
        // The price field is bound to the jiaqianTv id; fabuOp reads it as yuan and converts it
        // before sending.
        jiageEt = findViewById(R.id.jiaqianTv);


        timeAreaLy = (TextView) findViewById(R.id.timeAreaLyTv);
        findViewById(R.id.timeAreaLy).setOnClickListener(this);
        fabuBtn.setOnClickListener(this);

        contentEt = findViewById(R.id.tv_content);
        phoneEt = findViewById(R.id.phoneEt);

        MyUserInfo instantce = MyUserInfo.getInstantce();

        // Prefills the contact phone from the logged-in user, and the user may still edit it.
        phoneEt.setText(instantce.cellphone);
        keMuIvValue = (TextView) findViewById(R.id.keMuIvValue);

        nianjiLy.setOnClickListener(this);
        View kemuLy = findViewById(R.id.kemuLy);
        kemuLy.setOnClickListener(this);

        wuye_capture_gv.setAdapter(adapter);
        chooseImageHelper = new ChooseImageHelper(SendStuActivity.this, adapter);


        // Only the last grid position, filepaths.size()-1, opens the photo popup; with three
        // paths, only position 2 reacts.
        wuye_capture_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == adapter.filepaths.size() - 1) {
                    chooseImageHelper.showPopoPhone();
                }
            }
        });

    }



    /**
     * Every entry ends with a comma: first the names MyGradeActivity.getGraleName derives from the
     * checked flags, then each checked grade whose isCanShow test passes. The caller strips the
     * final comma, so "A,B," becomes "A,B".
     */
    @NonNull
    private String getGradeString() {
        String strCheckedGrades="";
        ArrayList<String> graleName = MyGradeActivity.getGraleName(mMyGradeHasChecked);
        for (int i = 0; i < graleName.size(); i++) {
            String name = graleName.get(i);
            strCheckedGrades += name + ",";
        }
        for (int nIndex = 0; nIndex < GlobalConfig.getInstance().gradeList.size(); nIndex++) {
            if (mMyGradeHasChecked[nIndex]) {
                String grade_name = GlobalConfig.getInstance().gradeList.get(nIndex).grade_name;
                String grade_pname = GlobalConfig.getInstance().gradeList.get(nIndex).grade_pname;
                if (MyGradeActivity.isCanShow(mMyGradeHasChecked, grade_pname, graleName)) {
                    strCheckedGrades += grade_name + ",";
                }
            }
        }
        return strCheckedGrades;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The location step receives the fully built params; this screen finishes only when that
        // step returns 1612.
        if (requestCode == 1006 ) {
            if (resultCode == 1612) {
                finish();
            }
        } else if (requestCode == 2015) {
            // If the grade screen returns no Intent, the call throws on a null data and is caught,
            // booleanArray stays null and the previous selection is kept.
            boolean[] booleanArray = null;
            try {
                booleanArray = data.getBooleanArrayExtra(getResources().getString(R.string.my_grade_has_check_result));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (booleanArray != null) {
                chooseNianjiIds.clear();
                // The loop below indexes this array up to gradeList.size(), so the returned array
                // must be at least that long.
                mMyGradeHasChecked = booleanArray;
                String chooseNianji="";
                for (int nIndex = 0; nIndex < GlobalConfig.getInstance().gradeList.size(); nIndex++) {
                    if (mMyGradeHasChecked[nIndex]) {
                        Grade grade = GlobalConfig.getInstance().gradeList.get(nIndex);
                        chooseNianji +=grade.grade_name+" ";
                        chooseNianjiIds.add(grade);
                    }
                }

                System.out.println("选中年级"+chooseNianji);


                if (GlobalConfig.getInstance().gradeList != null) {
                    String strCheckedGrades = getGradeString();
                    if (strCheckedGrades.length() > 0) {
                        // Drops the trailing comma before showing the label; an empty string
                        // clears the label, which checkData then reports as a missing grade.
                        strCheckedGrades=strCheckedGrades.substring(0,strCheckedGrades.length()-1);
                        nianjiTvValue.setText(strCheckedGrades);
                    } else {
                        nianjiTvValue.setText("");
                    }

                }
            }
        }else if(requestCode==1556){
            if(resultCode==Activity.RESULT_OK){
                // Assumes a RESULT_OK reply always carries a TimeTableS extra; the label shows its
                // getShowName text.
                currentTimeTable= (TimeTableS) data.getSerializableExtra("TimeTableS");
                System.out.println("返回用户选择时间段："+currentTimeTable.toString());

                timeAreaLy.setText(currentTimeTable.getShowName());
            }

        }else {
            // Every other request code goes to the image helper, which handles its own camera and
            // gallery replies.
            chooseImageHelper.onActivityResult(requestCode, resultCode, data);
        }

    }


    /**
     * Posts only the first file with the user token to user/uploadAvatar; a missing file aborts
     * before any request is made.
     */
    public void uploadMethod(File[] files, String uploadHost) {
        if (files != null) {
            RequestParams params = new RequestParams();
            params.put("token", UserInfo.getInstantce().token);
            try {
                params.put("file", files[0]);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }

            NetOpHelp.post(this, "user/uploadAvatar", params, new BaseNetJsonOper<CommonResult>(SendStuActivity.this) {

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

    private void fabuOp() {

        // Nothing is built or sent unless checkData passes; it shows its own toast on failure.
        if(checkData()){
            params = new RequestParams();


            // Sex codes are 1 for the man box, 2 for the woman box and 0 when neither is checked;
            // onCheckedChanged keeps at most one box checked.
            if(manCb.isChecked()){
                params.put("teacher_sex","1" );
            }else if(womanCb.isChecked()){
                params.put("teacher_sex", "2");
            }else {
                params.put("teacher_sex", "0");
            }
            // Duration in seconds from getChooseTime; checkData has already rejected values of
            // zero or less.
            params.put("class_duration", getChooseTime());
            if(currentTimeTable!=null){
                params.put("time_table", currentTimeTable.getNetJson());
            }else {
                params.put("time_table", "[]");
            }
            // The fee field text is passed through GlobalUtil.convertYuanTofen before sending.
            params.put("class_fee", GlobalUtil.convertYuanTofen(jiageEt.getText().toString()));
            if(TextUtils.isEmpty(chooseCourses)){
                params.put("courses", "[]");
            }else {
                params.put("courses", chooseCourses);
            }
            params.put("content", contentEt.getText().toString());
            params.put("phone", phoneEt.getText().toString());
            if(yincanCb.isChecked()){
                params.put("show_phone", "1" );
            }else {
                params.put("show_phone","0" );
            }

            // Builds an id list from the selected grades: ids 2 and 5 give "[2,5," and the last
            // comma is replaced, giving "[2,5]".
            ArrayList<Grade> chooseGrade=chooseNianjiIds;
            if(GlobalUtil.isListEmpty(chooseGrade)){
                params.put("grades", "[]");
            }else {
                String tagStr="[";
                for (int i = 0; i < chooseGrade.size(); i++) {
                    Grade grade=chooseGrade.get(i);
                    tagStr+=grade.grade_id+",";
                }
                tagStr=tagStr.substring(0,tagStr.length()-1)+"]";
                params.put("grades", tagStr);
            }

            // Publishing continues only in this callback: the picked files go in as "file[]" (or
            // "" when there are none), the "stu" marker is added, and the whole params object is
            // passed to the location picker under request 1006.
            chooseImageHelper.upLoadImage(new ChooseImageHelper.OnUploadLisenter() {
                @Override
                public void upLoadImageAfter(RequestParams uploadParams) {
                    try {
                        if (chooseImageHelper.files == null || chooseImageHelper.files.length == 0) {
                            params.put("file[]","");
                        }else {
                            params.put("file[]", chooseImageHelper.files);
                        }
                        params.put("stu","stu");
                        ChooesLocActivity.startActivity(SendStuActivity.this, "选择地点", 1006, params);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        GlobalUtil.showToast(SendStuActivity.this, "图片文件不存在");
                    }
                }
            });

        }


    }

    /**
     * Tests run in order (subject, then grade, then duration), and only the first failure is
     * shown. They read the on-screen labels, so those labels are the source of truth for what was
     * chosen.
     */
    private boolean checkData(){
        boolean result=false;
        if(TextUtils.isEmpty(keMuIvValue.getText().toString())){
            GlobalUtil.showToast(SendStuActivity.this,"请选择科目");
        }else if(TextUtils.isEmpty(nianjiTvValue.getText().toString())){
            GlobalUtil.showToast(SendStuActivity.this,"请选择年级");
        }
        else if(getChooseTime()<=0){
            GlobalUtil.showToast(SendStuActivity.this,"请选择课程时间");
        }else {
            result=true;
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        // Ignores repeat publish taps for 1000 ms after the first one.
        if (v == fabuBtn) {
            if(canClick){
                canClick=false;
                fabuOp();
                fabuBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canClick=true;
                    }
                }, 1000);
            }


        } else if (v.getId() == R.id.kemuLy) {
            CommonChooseActivity.startActivity(SendStuActivity.this, "科目", CommonChooseActivity.CommonChoose.changecourseList(GlobalConfig.getInstance().courseList), new CommonChooseActivity.OnGetChoose() {
                @Override
                public void onGetChooseLisenter(ArrayList<CommonChooseActivity.CommonChoose> chooseList) {
                    // Runs before the loop marks the new picks in mcourseList. An empty pick clears
                    // chooseCourses and the label.
                    FragmentThree.setNoChooes(mcourseList);
                    if (GlobalUtil.isListEmpty(chooseList)) {
                        System.out.println("用户没选选择：");
                        chooseCourses = "";
                        keMuIvValue.setText("");
                    } else {
                        String str = "";
                        chooseCourses="[";
                        for (int i = 0; i < chooseList.size(); i++) {
                            CommonChooseActivity.CommonChoose commonChoose = chooseList.get(i);
                            Course course = (Course) commonChoose.orginData;
                            System.out.println("用户选择：" + course.toString());
                            str += course.course_name + " ";
                            // getIndex maps the course back to its slot in mcourseList, so the
                            // chooser shows it as selected next time.
                            int index = CommonChooseActivity.getIndex(course);
                            mcourseList[index] = true;

                            chooseCourses+= course.course_id + ",";
                        }
                        // Turns "[3,7," into "[3,7]" by replacing the trailing comma with the
                        // closing bracket.
                        chooseCourses=chooseCourses.substring(0,chooseCourses.length()-1)+"]";

                        keMuIvValue.setText(str);
                    }
                }
            }, mcourseList);
        } else if (v.getId() == R.id.nianjiLy) {
            Intent intent1 = new Intent();
            intent1.setClass(SendStuActivity.this, MyGradeActivity.class);
            Bundle bundle1 = new Bundle();
            bundle1.putBooleanArray(getResources().getString(R.string.my_grade_has_check_array), mMyGradeHasChecked);
            intent1.putExtra(getResources().getString(R.string.my_grade_has_check_bundle), bundle1);
            startActivityForResult(intent1, 2015);
        } else if (v.getId() == R.id.kechenLy) {

                // The six duration options, ids "0" to "5", are rebuilt on every tap.
                kechenTimeList = new ArrayList<>();


                if(GlobalUtil.isListEmpty(kechenTimeList)){
                    kechenTimeList.add(new HintType("0","30分钟"));
                    kechenTimeList.add(new HintType("1","45分钟"));
                    kechenTimeList.add(new HintType("2","1小时"));
                    kechenTimeList.add(new HintType("3","1.5小时"));
                    kechenTimeList.add(new HintType("4","2小时"));
                    kechenTimeList.add(new HintType("5","3小时"));
                }


                // For each item returned, the label and currentTime are set, so when several come
                // back the last one wins; an empty result leaves both unchanged.
                KeLongActivity.startActivity(SendStuActivity.this, "课程时长", KeLongActivity.CommonChoose.changeHintTypeList(kechenTimeList), new KeLongActivity.OnGetChoose() {
                    @Override
                    public void onGetChooseLisenter(ArrayList<KeLongActivity.CommonChoose> chooseList) {


                        if (GlobalUtil.isListEmpty(chooseList)) {
                            System.out.println("用户没选选择：");
                        } else {
                            for (int i = 0; i < chooseList.size(); i++) {
                                KeLongActivity.CommonChoose commonChoose = chooseList.get(i);

                                HintType course = (HintType) commonChoose.orginData;
                                currentTime=course;
                                System.out.println("用户选择：" + course.toString());
                                CommonChooseActivity.getIndex(course);

                                lessionTimeTv.setText(course.name);
                            }
                        }
                    }
                }, kechengBs);


        }
        else if (v.getId() == R.id.timeAreaLy) {

                // The chosen time table comes back through onActivityResult under request 1556.
                ChooesTimeAreaActivity.startActivity(SendStuActivity.this, 1556);

        }
    }


    /**
     * Maps the duration label to seconds, e.g. "1.5小时" gives 90*60 = 5400. Unknown text falls back
     * to currentTime.other, and with no choice at all the result is -1, which checkData rejects.
     */
    public long getChooseTime(){
        long defualtTime = -1;
        String time = lessionTimeTv.getText().toString();
        if("30分钟".equals(time)){
            defualtTime=30*60;
        }else if("45分钟".equals(time)){
            defualtTime=45*60;
        }else if("1小时".equals(time)){
            defualtTime=60*60;
        }else if("1.5小时".equals(time)){
            defualtTime=90*60;
        }else if("2小时".equals(time)){
            defualtTime=120*60;
        }else if("3小时".equals(time)){
            defualtTime=180*60;
        }else {
            if(currentTime!=null){
                defualtTime=currentTime.other;
            }
        }


        return defualtTime;
    }

    /**
     * Checking one box unchecks the other, while unchecking leaves both clear, which fabuOp sends
     * as sex 0. Only the two sex boxes are registered, so the else branch always means womanCb.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(buttonView.getId()==R.id.manCb){
            if(isChecked){
                womanCb.setChecked(false);
            }
        }else {
            if(isChecked){
                manCb.setChecked(false);
            }
        }

    }
}
