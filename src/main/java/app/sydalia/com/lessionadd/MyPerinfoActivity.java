/*
 * Shows and edits the signed-in user's profile: name, sex, taught grades and courses, and avatar.
 * The server profile is copied into the shared MyUserInfo instance, and updatViews fills the views
 * from it. Two boolean arrays are indexed like GlobalConfig's gradeList and courseList and record
 * which entries are checked. They travel to MyGradeActivity or MySubjectActivity and come back
 * through onActivityResult. The header's "完成" action posts name, sex and both selections to
 * "user/updateInfo" and finishes on success. Tapping the avatar goes through ChooseImageHelper,
 * and the chosen picture is uploaded on its own to "user/uploadAvatar".
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.sydalia.com.lessionadd.bean.CommonResult;
import app.sydalia.com.lessionadd.bean.LoginResult;
import app.sydalia.com.lessionadd.bean.MyUserInfo;
import app.sydalia.com.lessionadd.frg.FragmentMySelf;
import app.sydalia.com.lessionadd.net.BaseNetJsonInOper;
import app.sydalia.com.lessionadd.net.BaseNetJsonOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;

import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.imagechoose.BaoXiuAdapter;
import com.brarotro.common.imagechoose.ChooseImageHelper;
import com.brarotro.common.util.GlobalUtil;
import com.loopj.android.http.RequestParams;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class MyPerinfoActivity extends BaseTitleActivity implements View.OnClickListener{
    private EditText mMyName;
    private TextView mMyCellphonenumber,mMyNameTV;
    private TextView mMyFirstSubjectText,mMyFirstGradeText;
    private TextView mMySubjectText,mMyGradeText;
    private RadioGroup mMySexGroup;
    private RadioButton mMyselfmaleRb,mMyselffemaleRb;
    /**
     * "1" means the male button and "0" the female one, as MyUserInfo.isFemale and MyBriefActivity
     * read them. The same codes are sent as the "sex" parameter.
     */
    private String mMySex = "1";
    private ImageView  head_image;
    private ArrayAdapter<String> mPersonalInfoArray;
    /**
     * Request codes for the two pickers. 1003 is also the result code MySubjectActivity sets,
     * though onActivityResult routes on the request code only.
     */
    private int mGradeResultCode = 1001;
    private int mGradeReternCode = 1002;
    private int mSubjectResultCode = 1003;
    private int mSubjectReternCode = 1004;
    /**
     * Both arrays are sized once from the global lists, so index i means gradeList.get(i) or
     * courseList.get(i). The send loops and label loops run to the list size, so a replacement
     * array must be at least that long.
     */
    private boolean mMyGradeHasChecked[] = new boolean[GlobalConfig.getInstance().gradeList.size()];
    private boolean mMySubjectHasChecked[] = new boolean[GlobalConfig.getInstance().courseList.size()];
    /**
     * The helper and this class share the adapter. onActivityResult reads the picked bitmaps from
     * adapter.bitmaps after the helper has handled the result.
     */
    private ChooseImageHelper chooseImageHelper;
    private BaoXiuAdapter adapter;
    public static void startActivity(final Activity activity) {
        Intent intent = new Intent(activity, MyPerinfoActivity.class);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_perinfo);
        initToolBar("个人信息");
        // getInfo runs before initViews, but its success callback writes into the views that
        // initViews binds.
        getInfo();
        initViews();
    }

    /**
     * Skipped when not logged in, leaving the views with whatever MyUserInfo already holds.
     * getArrayString and getTListClass give the base parser the "user_info" name and the
     * MyUserInfo class.
     */
    public void getInfo() {
        if(!LogintActivity.hasLogin(this)){
            System.out.println("未登录不获取user/info2");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("token", UserInfo.getInstantce().token);
        NetOpHelp.post(this, "user/info",params, new BaseNetJsonInOper<MyUserInfo>(this) {
            @Override
            public String getArrayString() {
                return "user_info";
            }

            @Override
            public void onSuccessN(String rawJsonResponse, MyUserInfo response) {
                // Fields are copied one by one into the shared instance rather than replacing it.
                // initViews, updatViews, and the avatar fallback all read from that instance.
                MyUserInfo.getInstantce().uid = response.uid;
                MyUserInfo.getInstantce().username = response.username;
                MyUserInfo.getInstantce().cellphone = response.cellphone;
                MyUserInfo.getInstantce().sex = response.sex;
                MyUserInfo.getInstantce().avatar_url = response.avatar_url;
                MyUserInfo.getInstantce().teach_grades = response.teach_grades;
                MyUserInfo.getInstantce().teach_courses = response.teach_courses;
                updatViews();
                System.out.println("个人信息:");
                System.out.println("个人信息:"+ MyUserInfo.getInstantce().toString());
                System.out.println("个人信息:"+ MyUserInfo.getInstantce().toString());
            }
            @Override
            protected String replaceEmpty(String json) {
                // Unquotes arrays sent as strings, so "teach_grades":"[3,5]" becomes
                // "teach_grades":[3,5]. It also drops empty images, teach_grades, teach_courses
                // and pushtypes arrays, leaving those fields at their defaults. An empty array is
                // only dropped when a comma precedes its key.
                String replace = json.replace("\"[", "[").replace("]\"", "]").replace(",\"images\":[]", "").replace(",\"teach_grades\":[]","").replace(",\"teach_courses\":[]","").replace(",\"pushtypes\":[]","");
                System.out.println("替换后:" + replace);
                return replace;
            }
            @Override
            public Class<MyUserInfo> getTListClass() {
                return MyUserInfo.class;
            }
        }, true);

    }

    /**
     * Refreshes the views from MyUserInfo and marks the picker arrays from the server's grade and
     * course ids.
     */
    public void updatViews() {
        mMyCellphonenumber.setText(MyUserInfo.getInstantce().cellphone);
        mMyName.setText(MyUserInfo.getInstantce().username);
        // Only "0" selects female. setChecked also fires the group listener, which sets mMySex to
        // the same value.
        if(!MyUserInfo.getInstantce().isFemale())
        {
           mMyselfmaleRb.setChecked(true);
            mMySex = "1";
        }else{
           mMyselffemaleRb.setChecked(true);
            mMySex = "0";
        }
        // These labels are only written when something matched, so with no match a label keeps its
        // previous text.
        String strCheckedGrades = "";
        String strCheckedCourses = "";
        if (MyUserInfo.getInstantce().teach_grades != null) {
            for (int nTeach = 0; nTeach < MyUserInfo.getInstantce().teach_grades.size(); nTeach++) {
                for (int nGrades = 0; nGrades < GlobalConfig.getInstance().gradeList.size(); nGrades++) {
                    // The "" + value conversion lets a numeric id such as 3 compare as "3" with
                    // the string grade_id. Matching entries are set to true here but never
                    // cleared, so earlier checks remain.
                    String strGrades = "" + MyUserInfo.getInstantce().teach_grades.get(nTeach);
                    if (GlobalConfig.getInstance().gradeList.get(nGrades).grade_id.equals(strGrades)) {

                        mMyGradeHasChecked[nGrades] = true;
                    }
                }
            }
            // getGradeString ends every name with a comma, and the substring removes the last one,
            // so "A,B," becomes "A,B".
            strCheckedGrades = getGradeString();
            if (strCheckedGrades.length() > 0) {
                strCheckedGrades = strCheckedGrades.substring(0, strCheckedGrades.length() - 1);
                mMyFirstGradeText.setText(strCheckedGrades);
            }
        }
        if (MyUserInfo.getInstantce().teach_courses != null) {
            for (int nTeach = 0; nTeach < MyUserInfo.getInstantce().teach_courses.size(); nTeach++) {
                for (int nCourses = 0; nCourses < GlobalConfig.getInstance().courseList.size(); nCourses++) {
                    String strCourses = "" + MyUserInfo.getInstantce().teach_courses.get(nTeach);
                    if (GlobalConfig.getInstance().courseList.get(nCourses).course_id.equals(strCourses)) {
                        // Names are added in the order of teach_courses, whereas onActivityResult
                        // lists them in courseList order.
                        strCheckedCourses = strCheckedCourses + GlobalConfig.getInstance().courseList.get(nCourses).course_name + ",";
                        mMySubjectHasChecked[nCourses] = true;
                    }
                }
            }
            if (strCheckedCourses.length()>0){
                strCheckedCourses = strCheckedCourses.substring(0,strCheckedCourses.length()-1);
                mMyFirstSubjectText.setText(strCheckedCourses);
            }
        }
        // Loads avatar_url into the head image, passing the defalut_teacher drawable along. The
        // upload failure path repeats this call to restore the picture.
        mImageFetcher.loadImage(MyUserInfo.getInstantce().avatar_url,head_image, R.drawable.defalut_teacher);

    }

    /**
     * Binds the views and shows the cellphone and username already held by MyUserInfo, before any
     * fetch completes. Most taps come to onClick; the sex group keeps mMySex current through its
     * own listener.
     */
    public void initViews() {
        mMyCellphonenumber = (TextView) findViewById(R.id.my_perinfo_cellphone_number);
        mMyCellphonenumber.setText(MyUserInfo.getInstantce().cellphone);
        mMyName = (EditText) findViewById(R.id.my_perinfo_nameEt);
        mMyName.setText(MyUserInfo.getInstantce().username);
        mMyName.setOnClickListener(this);
        mMyNameTV = (TextView) findViewById(R.id.my_nametv);
        mMyNameTV.setOnClickListener(this);

        mMySexGroup = (RadioGroup) findViewById(R.id.mysexgroup);
        mMyselfmaleRb = (RadioButton) findViewById(R.id.myselfmaleRb);
        mMyselffemaleRb = (RadioButton) findViewById(R.id.myselffemaleRb);
        mMySexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any button other than the male one maps to "0". This includes a cleared group,
                // where checkedId is -1 and the lookup finds no button.
                RadioButton radioButton = (RadioButton) mMySexGroup.findViewById(checkedId);
                if (radioButton == mMyselfmaleRb) {
                    mMySex = "1";
                } else {
                    mMySex = "0";
                }
            }
        });
        mMySubjectText = (TextView) findViewById(R.id.myselfsubject);
        mMySubjectText.setOnClickListener(this);
        mMyFirstSubjectText = (TextView) findViewById(R.id.myfirstsubject);
        mMyFirstSubjectText.setOnClickListener(this);
        mMyGradeText = (TextView) findViewById(R.id.myselfgrades);
        mMyGradeText.setOnClickListener(this);
        mMyFirstGradeText = (TextView) findViewById(R.id.myfirstgrades);
        if (MyUserInfo.getInstantce().teach_grades != null) {

        }
        mMyFirstGradeText.setOnClickListener(this);
        // The adapter must exist before the helper is built, because the helper takes it.
        adapter = new BaoXiuAdapter(this);
        head_image = (ImageView)findViewById(R.id.head_image);
        head_image.setOnClickListener(this);
        chooseImageHelper = new ChooseImageHelper(this, adapter);


    }

    @Override
    public String getHeadRightText() {
        return "完成";
    }

    @Override
    public void onHeadRightTextClick() {

        RequestParams params = new RequestParams();
        params.put("token", UserInfo.getInstantce().token);

        params.put("display_username", mMyName.getText().toString());
        params.put("sex", mMySex);
        System.out.println("sex"+mMySex);
        if (mMySubjectHasChecked != null) {
            String tagStr = "[";
            for (int nCourse = 0; nCourse < GlobalConfig.getInstance().courseList.size(); nCourse++) {
                if (mMySubjectHasChecked[nCourse]) {
                    tagStr = tagStr + GlobalConfig.getInstance().courseList.get(nCourse).course_id + ",";
                }
            }
            if (tagStr.length() > 1) {
                tagStr = tagStr.substring(0, tagStr.length() - 1) + "]";
            }else{
                tagStr += "]";
            }
            params.put("course_id", tagStr);
        }
        if (mMyGradeHasChecked != null) {
            String tagStr = "[";
            for (int nGrades = 0; nGrades < GlobalConfig.getInstance().gradeList.size(); nGrades++) {
                if (mMyGradeHasChecked[nGrades]) {
                    tagStr = tagStr + GlobalConfig.getInstance().gradeList.get(nGrades).grade_id + ",";
                }
            }
            if (tagStr.length() > 1) {
                tagStr = tagStr.substring(0, tagStr.length() - 1) + "]";
            }else{
                tagStr += "]";
            }
            params.put("grade_id", tagStr);
        }
        // The avatar is not part of this request; it was already uploaded when chosen.
        NetOpHelp.post(this, "user/updateInfo", params, new BaseNetJsonOper<CommonResult>(this){

            @Override
            public void onSuccess(String rawJsonResponse, CommonResult response) {
                // Flags FragmentMySelf to reload the profile, then returns RESULT_OK to the caller
                // and closes.
                FragmentMySelf.isPersonInfoUpdated = true;
                MyPerinfoActivity.this.setResult(Activity.RESULT_OK);
                MyPerinfoActivity.this.finish();
            }

            @Override
            public Class<CommonResult> getTClass() {
                return CommonResult.class;
            }
        },true);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        if ((v == mMySubjectText) || (v == mMyFirstSubjectText)) {
            intent.setClass(this, MySubjectActivity.class);
            bundle.putBooleanArray(getResources().getString(R.string.my_subject_array),mMySubjectHasChecked);
            intent.putExtra(getResources().getString(R.string.my_subject_bundle),bundle);
            startActivityForResult(intent, mSubjectResultCode);
        } else if ((v == mMyGradeText) || (v == mMyFirstGradeText)) {
            intent.setClass(this, MyGradeActivity.class);
            bundle.putBooleanArray(getResources().getString(R.string.my_grade_has_check_array),mMyGradeHasChecked);
            intent.putExtra(getResources().getString(R.string.my_grade_has_check_bundle),bundle);
            startActivityForResult(intent, mGradeResultCode);
        } else if (v == head_image) {
            chooseImageHelper.showPopoPhone();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker or gallery that returns no data leaves the current state untouched; the camera
        // returns none, as it writes the photo to the file it was given. resultCode is not
        // checked, because the pickers return 1003 or no code rather than RESULT_OK.
        if (null == data && requestCode != ChooseImageHelper.CAPTURE_CODE) {
            return;
        }
        // The returned array replaces the current one. An empty selection clears the label, unlike
        // updatViews, which leaves it as it was.
        if (requestCode == mGradeResultCode) {
            mMyGradeHasChecked = data.getBooleanArrayExtra(getResources().getString(R.string.my_grade_has_check_result));
            if (GlobalConfig.getInstance().gradeList != null && mMyGradeHasChecked != null) {
                String strCheckedGrades = getGradeString();
                if (strCheckedGrades.length()>0) {
                    strCheckedGrades = strCheckedGrades.substring(0, strCheckedGrades.length() - 1);
                    mMyFirstGradeText.setText(strCheckedGrades);
                }else{
                    mMyFirstGradeText.setText("");
                }
            }
        } else if (requestCode == mSubjectResultCode) {
            System.out.println("mSubjectResultCode");
            // If the extra is missing, the field becomes null and the label is left alone. Names
            // are rebuilt in courseList order from the new array.
            mMySubjectHasChecked = data.getBooleanArrayExtra(getResources().getString(R.string.my_subject_result));
            if (GlobalConfig.getInstance().courseList != null && mMySubjectHasChecked != null) {
                String strCheckedCourses = "";
                for (int nIndex = 0; nIndex < GlobalConfig.getInstance().courseList.size(); nIndex++) {
                    System.out.println("mSubjectResultCode = " + nIndex);
                    if (mMySubjectHasChecked[nIndex]) {
                        strCheckedCourses = strCheckedCourses + GlobalConfig.getInstance().courseList.get(nIndex).course_name + ",";
                    }
                }
                if (strCheckedCourses.length()>0) {
                    strCheckedCourses = strCheckedCourses.substring(0, strCheckedCourses.length() - 1);
                    mMyFirstSubjectText.setText(strCheckedCourses);
                }else{
                    mMyFirstSubjectText.setText("");
                }
            }
        }else{
            // Every other request code goes to the image helper. If the shared adapter then holds
            // a bitmap, the first one is previewed and uploaded at once.
            chooseImageHelper.onActivityResult(requestCode, resultCode, data);
            if(!GlobalUtil.isListEmpty(adapter.bitmaps)){
               Bitmap bm = adapter.bitmaps.get(0);
               head_image.setImageBitmap(bm);
                upLoadImage();
            }else{
                System.out.println("用户没有选择图片");
            }
        }
    }

    @NonNull
    private String getGradeString() {
        String strCheckedGrades = "";
        ArrayList<String> graleName = MyGradeActivity.getGraleName(mMyGradeHasChecked);
        for (int i = 0; i < graleName.size(); i++) {
            String grade = graleName.get(i);
            strCheckedGrades =  strCheckedGrades + grade +",";
        }
        for (int nIndex = 0; nIndex < GlobalConfig.getInstance().gradeList.size(); nIndex++) {
            if(mMyGradeHasChecked[nIndex]){
                String grade_name = GlobalConfig.getInstance().gradeList.get(nIndex).grade_name;
                String grade_pname = GlobalConfig.getInstance().gradeList.get(nIndex).grade_pname;
                if(MyGradeActivity.isCanShow(mMyGradeHasChecked, grade_pname, graleName)){
                    strCheckedGrades = strCheckedGrades + grade_name + ",";
                }
            }
        }

        return strCheckedGrades;
    }

    /**
     * Runs after the image helper has prepared its files. The callback ignores the uploadParams it
     * receives and posts files[0] with the token in the outer params. With no file it returns and
     * leaves the preview as picked. On success it raises the update flags of IndexActivity,
     * MyselfActivity and FragmentMySelf so they reload.
     */
    public void upLoadImage(){
        final RequestParams params = new RequestParams();
        chooseImageHelper.upLoadImage(new ChooseImageHelper.OnUploadLisenter() {
            @Override
            public void upLoadImageAfter(RequestParams uploadParams) {
                try {
                    if(chooseImageHelper.files==null || chooseImageHelper.files.length == 0){
                        System.out.println("头像为空");
                        return;
                    }
                    params.put("file", chooseImageHelper.files[0]);
                    params.put("token", UserInfo.getInstantce().token);
                    NetOpHelp.post(MyPerinfoActivity.this, "user/uploadAvatar",params, new BaseNetJsonOper<LoginResult>(MyPerinfoActivity.this) {
                        @Override
                        public void onSuccess(String rawJsonResponse, LoginResult response) {
                            GlobalUtil.showToast(MyPerinfoActivity.this,"头像更新成功");
                            IndexActivity.isPersonInfoUpdated = true;
                            MyselfActivity.isPersonInfoUpdated = true;
                            FragmentMySelf.isPersonInfoUpdated = true;
                        }

                        @Override
                        public Class<LoginResult> getTClass() {
                            return LoginResult.class;
                        }
                    },true);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // A file that cannot be read puts the previous avatar back in the view and
                    // shows a failure toast.
                    mImageFetcher.loadImage(MyUserInfo.getInstantce().avatar_url, head_image, R.drawable.defalut_teacher);
                    GlobalUtil.showToast(MyPerinfoActivity.this, "头像更新失败");
                }
            }
        });


    }
}
