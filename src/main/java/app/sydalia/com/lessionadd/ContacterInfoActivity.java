/*
 * Lets the user add a new contact or view and edit an existing one, with lesson price, lesson
 * length, grades, sex and avatar. onCreate reads the optional "d" extra: without it the screen
 * runs in add mode on an empty ContactInfo, and with it in edit mode, which also loads lesson and
 * payment statistics. initViews fills the form and wires the listeners, and the per-lesson price
 * field keeps the per-hour field in step through the lesson length in seconds from getChooseTime.
 * The grade picker (request 2015) and the image chooser report back through onActivityResult. The
 * header button posts the whole form through updateContactOp, which closes the screen with
 * RESULT_OK on success.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.sydalia.com.lessionadd.bean.CommonResult;
import app.sydalia.com.lessionadd.bean.ContactInfo;
import app.sydalia.com.lessionadd.bean.Grade;
import app.sydalia.com.lessionadd.bean.HintType;
import app.sydalia.com.lessionadd.bean.LoginResult;
import app.sydalia.com.lessionadd.bean.StudentMonth;
import app.sydalia.com.lessionadd.bean.StudentTj;
import app.sydalia.com.lessionadd.bean.TongjiContact;
import app.sydalia.com.lessionadd.frg.FragmentThree;
import app.sydalia.com.lessionadd.net.BaseNetJsonOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;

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

public class ContacterInfoActivity extends BaseTitleActivity implements View.OnClickListener {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ContacterInfoActivity.class));
    }

    /**
     * Set only in onCreate, when no contact was passed in; it picks the title, the add or update
     * endpoints, and which views stay visible.
     */
    boolean isAdd = false;

    private ChooseImageHelper chooseImageHelper;
    private EditText dangciTv;
    private ImageView head_image;
    private TextView nameEt;
    private EditText phoneEt;
    private EditText jiageEt;
    private EditText adressEt;
    private RadioButton manRb;
    private RadioButton womanRb;
    private TextView nianJiBalueTv;
    private TextView lessionTimeTv;
    /**
     * One flag per entry of GlobalConfig's gradeList, in the same order; it is replaced whole by
     * the array the grade picker returns.
     */
    private boolean[] mMyGradeHasChecked = new boolean[GlobalConfig.getInstance().gradeList.size()];
    private RequestParams params;
    private Button delBtn;
    private ContactInfo dataBean;
    private EditText jiaqianTv;
    /**
     * Set from the lesson-length picker; getChooseTime falls back to its other value when the
     * label is not one of the fixed texts.
     */
    private HintType currentTime;
    private RadioButton cijieRb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacterinfo);
        // startActivityd stores the contact under this key; startActivity sends none, which leads
        // to add mode.
        dataBean = (ContactInfo) getIntent().getSerializableExtra("d");
        if (dataBean == null) {
            isAdd = true;
            dataBean = new ContactInfo();
        }
        if (isAdd) {
            initToolBar("添加联系人");
        } else {
            initToolBar("详细资料");
        }
        // The views must exist before getTongJi, because its callback writes into the statistics
        // text views.
        initViews();
        if (!isAdd) {
            getTongJi(dataBean);
        }
    }

    public void getTongJi(final ContactInfo data) {
        RequestParams params = new RequestParams();
        params.put("contact_id", data.contact_id);
        NetOpHelp.post(this, "income/statistics/ContactsStats", params, new BaseNetJsonOper<TongjiContact>(this) {
            @Override
            public Class<TongjiContact> getTClass() {
                return TongjiContact.class;
            }

            @Override
            public void onSuccess(String rawJsonResponse, TongjiContact response) {
                // Shows the finished lesson count and the total time, formatted by
                // GlobalUtil.converMiaoToHour.
                kecTjVaTvTv.setText("完成" + response.overnum + "次课，" + "共" + GlobalUtil.converMiaoToHour(response.overtime) + "小时");
                // Difference between the two totals. A positive result is shown as a balance; zero
                // or negative is shown under the debt label, with its sign flipped to a positive sum.
                long qiankuan = GlobalUtil.getSafeLong(response.get_amount_total) - GlobalUtil.getSafeLong(response.toget_amount_total);
                if (qiankuan > 0) {
                    jiaofeiTjVauleTv.setText("实收" + GlobalUtil.convertFenToYuan(response.get_amount_total, false) + "元，余额" + GlobalUtil.convertFenToYuan(qiankuan + "", false) + "元");
                } else {
                    jiaofeiTjVauleTv.setText("实收" + GlobalUtil.convertFenToYuan(response.get_amount_total, false) + "元，欠款" + GlobalUtil.convertFenToYuan((-qiankuan) + "", false) + "元");
                }
            }
        }, true);
    }

    /**
     * Grades picked in the grade screen; updateContactOp builds grade_id from this list only.
     */
    private ArrayList<Grade> chooseNianjiIds = new ArrayList<>();
    private TextView kecTjVaTvTv;
    private TextView jiaofeiTjVauleTv;
    private TextView contentTv;
    private BaoXiuAdapter adapter;

    private ArrayList<String> urlList = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2015 is the request code used when opening MyGradeActivity; any other code is handed to
        // chooseImageHelper. resultCode is not checked.
        if (requestCode == 2015) {
            boolean[] booleanArray =null;
            // If data is null the exception is caught, booleanArray stays null and the grade
            // selection is left as it was.
            try {
                booleanArray = data.getBooleanArrayExtra(getResources().getString(R.string.my_grade_has_check_result));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (booleanArray != null) {
                for (boolean s : booleanArray) {
                    System.out.println("返回点击情况:" + s);
                }
                chooseNianjiIds.clear();
                mMyGradeHasChecked = booleanArray;
                String chooseNianji = "";
                // Expects the returned array to hold at least one flag per grade; each true index
                // adds that grade's name to the label, followed by a space, and adds the Grade to
                // chooseNianjiIds.
                for (int i = 0; i < GlobalConfig.getInstance().gradeList.size(); i++) {
                    if (mMyGradeHasChecked[i]) {
                        Grade grade = GlobalConfig.getInstance().gradeList.get(i);
                        chooseNianji += grade.grade_name + " ";
                        chooseNianjiIds.add(grade);
                    }
                }
                System.out.println("选中年级：" + chooseNianji);
                nianJiBalueTv.setText(chooseNianji);
            }
        } else {
            chooseImageHelper.onActivityResult(requestCode, resultCode, data);
            // After the helper has handled the result, the first bitmap in the adapter becomes the
            // avatar and the upload starts.
            if (!GlobalUtil.isListEmpty(adapter.bitmaps)) {
                Bitmap bm = adapter.bitmaps.get(0);
                head_image.setImageBitmap(bm);
                upLoadImage(dataBean.contact_id);

            }
        }
    }

    /**
     * Resets the params field, then lets chooseImageHelper call back with the chosen files. With
     * no file the form is saved through updateContactOp, which closes the screen on success. If
     * the file can't be opened, the stored avatar URL is loaded back into the view and a failure
     * toast is shown.
     */
    public void upLoadImage(final String contact_id) {
        params = new RequestParams();
        chooseImageHelper.upLoadImage(new ChooseImageHelper.OnUploadLisenter() {
            @Override
            public void upLoadImageAfter(RequestParams paramssd) {

                try {

                    if (chooseImageHelper.files == null || chooseImageHelper.files.length == 0) {
                        //没选中图片，不修改图片
                        updateContactOp(null);
                        return;
                    }
                    // Only the first chosen file is sent.
                    params.put("file", chooseImageHelper.files[0]);
                    String jiekou = "contacts/uploadAvatar";
                    // Add mode posts to the user avatar endpoint with the token; edit mode posts
                    // to the contact endpoint with this contact's id.
                    if (isAdd) {
                        jiekou = "user/uploadAvatar";
                        params.put("token", UserInfo.getInstantce().token);
                        params.put("contact_id", UserInfo.getInstantce().token);
                    } else {
                        params.put("contact_id", contact_id);
                    }
                    NetOpHelp.post(ContacterInfoActivity.this, jiekou, params, new BaseNetJsonOper<LoginResult>(ContacterInfoActivity.this) {
                        @Override
                        public Class<LoginResult> getTClass() {
                            return LoginResult.class;
                        }

                        @Override
                        public void onSuccess(String rawJsonResponse, LoginResult response) {

                            GlobalUtil.showToast(ContacterInfoActivity.this, "头像更新成功");
                        }
                    }, true);


                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    mImageFetcher.loadImage(dataBean.contact_avatar_url, head_image, R.drawable.defalut_stu);
                    GlobalUtil.showToast(ContacterInfoActivity.this, "头像更新失败");
                }



            }
        });
    }

    /**
     * The order of steps matters: the price watcher is attached before the stored per-lesson price
     * is set, so setting it runs the watcher. The stored hourly price is written afterwards and
     * replaces what the watcher computed. The adapter must exist before chooseImageHelper is built
     * from it.
     */
    public void initViews() {

        adapter = new BaoXiuAdapter(this);
        nameEt = (TextView) findViewById(R.id.nameEt);
        lessionTimeTv = (TextView) findViewById(R.id.lessionTimeTv);

        jiageEt = (EditText) findViewById(R.id.jiageTv);
        jiaqianTv = (EditText) findViewById(R.id.jiaqianTv);
        cijieRb = (RadioButton) findViewById(R.id.cijieRb);
        RadioButton duociRb = (RadioButton) findViewById(R.id.duociRb);
        // A new contact starts as pay-per-lesson; an existing one follows dataBean.isCijie().
        if (isAdd) {
            cijieRb.setChecked(true);
            duociRb.setChecked(false);
        } else {
            if (dataBean.isCijie()) {
                cijieRb.setChecked(true);
            } else {
                duociRb.setChecked(true);
            }
        }
        jiaqianTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty per-lesson price clears the per-hour price.
                if (TextUtils.isEmpty(s.toString())) {
                    jiageEt.setText("");
                } else {
                    // Lesson length in seconds from the label; if that gives -1, the stored
                    // class_duration is used instead, when there is one.
                    long chooseTime = getChooseTime();
                    if (getChooseTime() == -1) {
                        if (!TextUtils.isEmpty(dataBean.class_duration)) {
                            chooseTime = Long.parseLong(dataBean.class_duration);
                        }
                    }

                    // Per-hour price = per-lesson amount / seconds × 3600, truncated. Example: if
                    // the amount string is "10000" and the length is 7200 s, 10000 / 7200 ≈ 1.389,
                    // × 3600 = 5000, and "5000" goes through convertFenToYuan.
                    String s1 = GlobalUtil.convertYuanTofen(s.toString());
                    double s2 = Long.parseLong(s1);
                    double l = s2 * 1.0 / chooseTime;
                    String text = (long) (l * 3600) + "";
                    jiageEt.setText(GlobalUtil.convertFenToYuan(text, false));
                }

            }
        });
        if (!TextUtils.isEmpty(dataBean.price_per_class)) {
            jiaqianTv.setText(GlobalUtil.convertFenToYuan(dataBean.price_per_class, false));
        }


        // A missing or "0" duration shows "2小时", which getChooseTime maps to 7200 seconds.
        if ("0".equals(dataBean.class_duration) || TextUtils.isEmpty(dataBean.class_duration)) {
            lessionTimeTv.setText("2小时");
        } else {
            lessionTimeTv.setText(dataBean.getTimeText());
        }

        jiageEt.setText(GlobalUtil.convertFenToYuan(dataBean.price_per_hour, false));
        manRb = (RadioButton) findViewById(R.id.manRb);
        womanRb = (RadioButton) findViewById(R.id.womanRb);
        phoneEt = (EditText) findViewById(R.id.phoneEt);
        kecTjVaTvTv = (TextView) findViewById(R.id.kecTjVaTvTv);
        findViewById(R.id.kecTjLy).setOnClickListener(this);
        findViewById(R.id.jiaofeiLy).setOnClickListener(this);

        nianJiBalueTv = (TextView) findViewById(R.id.nianJiBalueTv);
        nianJiBalueTv.setOnClickListener(this);
        jiaofeiTjVauleTv = (TextView) findViewById(R.id.jiaofeiTjVauleTv);
        adressEt = (EditText) findViewById(R.id.adressEt);
        findViewById(R.id.kechenLy).setOnClickListener(this);
        head_image = (ImageView) findViewById(R.id.head_image);
        head_image.setImageResource(R.drawable.defalut_stu);
        head_image.setOnClickListener(this);

        nameEt.setText(dataBean.contact_name);
        phoneEt.setText(dataBean.contact_phone);
        adressEt.setText(dataBean.contact_address);
        List<Grade> grades = dataBean.grades;
        // Only the label is filled here; chooseNianjiIds and mMyGradeHasChecked stay empty until
        // the grade picker returns.
        if (!GlobalUtil.isListEmpty(grades)) {
            String choNj = "";
            for (int i = 0; i < grades.size(); i++) {
                Grade o = grades.get(i);
                choNj += o.grade_name + " ";
            }
            nianJiBalueTv.setText(choNj);
        }

        Bitmap mIconBitmap = null;

        if (TextUtils.isEmpty(dataBean.contact_avatar_url)) {
            mIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.defalut_stu);
        } else {
            // Loads the stored avatar into head_image, showing the default image until it arrives
            // or if loading fails.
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
        // Built after the adapter, which it fills with the chosen bitmaps that onActivityResult
        // reads.
        chooseImageHelper = new ChooseImageHelper(this, adapter);


        // Any contact for which isMan() is false is shown as female.
        if (dataBean.isMan()) {
            manRb.setChecked(true);
        } else {
            womanRb.setChecked(true);
        }

        delBtn = (Button) findViewById(R.id.delBtn);
        delBtn.setOnClickListener(this);

        // In add mode the statistics area and the delete button are hidden, and tapping the avatar
        // does nothing.
        if (isAdd) {
            findViewById(R.id.tempLy).setVisibility(View.GONE);
            delBtn.setVisibility(View.GONE);
            head_image.setOnClickListener(null);

        }


    }

    @Override
    public String getHeadRightText() {
        return "完成";
    }

    @Override
    public void onHeadRightTextClick() {
        // The argument is not read; the request is built from the form fields and dataBean.
        updateContactOp(null);
    }

    // Lesson length in seconds for the shown time text, -1 if unknown
    public long getChooseTime() {
        // The fixed texts are the names in the lesson-length list built in onClick. Example:
        // "1.5小时" gives 90 × 60 = 5400.
        String time = lessionTimeTv.getText().toString();
        if ("30分钟".equals(time)) {
            return 60 * 30;
        }
        if ("45分钟".equals(time)) {
            return 60 * 45;
        }

        if ("1小时".equals(time)) {
            return 1 * 60 * 60;
        }
        if ("1.5小时".equals(time)) {
            return 90 * 60;
        }
        if ("2小时".equals(time)) {
            return 60 * 60 * 2;
        }

        if ("3小时".equals(time)) {
            return 60 * 60 * 3;
        }
        return currentTime != null ? currentTime.other : -1;
    }

    /**
     * In add mode no contact_id is sent and contacts/add is used; in edit mode the id is sent to
     * contacts/updateInfo.
     */
    public void updateContactOp(final ContactInfo data) {
        RequestParams params = new RequestParams();
        if (!isAdd) {
            params.put("contact_id", dataBean.contact_id);
        }
        // class_fee_clear_type is "1" for pay-per-lesson and "0" for the other choice.
        if (cijieRb.isChecked()) {
            params.put("class_fee_clear_type", "1");
        } else {
            params.put("class_fee_clear_type", "0");
        }
        // Duration in seconds, taken from the shown label; when neither a known label nor
        // currentTime applies, the stored duration is kept.
        params.put("class_duration", getChooseTime() == -1 ? dataBean.class_duration : getChooseTime() + "");
        params.put("contact_name", nameEt.getText().toString());
        params.put("contact_phone", phoneEt.getText().toString());
        params.put("contact_address", adressEt.getText().toString());
        // Only the per-lesson price is sent, converted with convertYuanTofen; the per-hour field
        // is not posted.
        params.put("price_per_class", GlobalUtil.convertYuanTofen(jiaqianTv.getText().toString()));
        // No picked grades sends an empty grade_id. Otherwise the ids are joined as a bracketed
        // list, for example ids 3 and 7 give "[3,7]".
        if (GlobalUtil.isListEmpty(chooseNianjiIds)) {
            params.put("grade_id", "");
        }else {
            String tagStr = "[";
            for (int i = 0; i < chooseNianjiIds.size(); i++) {
                Grade o = chooseNianjiIds.get(i);
                tagStr += o.grade_id + ",";
            }
            // Drops the trailing comma before closing the bracket.
            tagStr = tagStr.substring(0, tagStr.length() - 1) + "]";
            params.put("grade_id", tagStr);
        }
        // contact_sex is "1" when male is checked and "2" otherwise.
        if (manRb.isChecked()) {
            params.put("contact_sex", "1");
        } else {
            params.put("contact_sex", "2");
        }
        String jiekou = "contacts/updateInfo";
        if (isAdd) {
            jiekou = "contacts/add";
        }
        NetOpHelp.post(ContacterInfoActivity.this, jiekou, params, new BaseNetJsonOper<CommonResult>(ContacterInfoActivity.this) {
            @Override
            public Class<CommonResult> getTClass() {
                return CommonResult.class;
            }

            @Override
            public void onSuccess(String rawJsonResponse, CommonResult response) {
                // Both modes end the same way: a toast, RESULT_OK, then finish.
                if (isAdd) {

                    GlobalUtil.showToast(ContacterInfoActivity.this, "联系人添加成功");
                } else {
                    GlobalUtil.showToast(ContacterInfoActivity.this, "更新信息成功");
                }
                setResult(RESULT_OK);
                finish();
            }
        }, true);
    }

    /**
     * Called straight from the delete button with dataBean; on success the screen closes with
     * RESULT_OK.
     */
    public void delContactOp(final ContactInfo data) {
        RequestParams params = new RequestParams();
        params.put("contact_id", data.contact_id);
        NetOpHelp.post(ContacterInfoActivity.this, "contacts/del", params, new BaseNetJsonOper<CommonResult>(ContacterInfoActivity.this) {
            @Override
            public Class<CommonResult> getTClass() {
                return CommonResult.class;
            }

            @Override
            public void onSuccess(String rawJsonResponse, CommonResult response) {
                GlobalUtil.showToast(ContacterInfoActivity.this, "删除成功");
                setResult(RESULT_OK);
                finish();
            }
        }, true);
    }

    //最终上传图片
    public void uploadMethod(File[] files, String uploadHost) {
        // A null array sends nothing. If the first file can't be opened the error is printed and
        // the request is still sent without it. The response is not used.
        if (files != null) {
            RequestParams params = new RequestParams();
            params.put("token", UserInfo.getInstantce().token);
            try {
                params.put("file", files[0]);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            NetOpHelp.post(ContacterInfoActivity.this, "user/uploadAvatar", params, new BaseNetJsonOper<CommonResult>(ContacterInfoActivity.this) {

                @Override
                public Class<CommonResult> getTClass() {
                    return CommonResult.class;
                }

                @Override
                public void onSuccess(String rawJsonResponse, CommonResult response) {
                }
            }, true);
        }
    }

    /**
     * Opens the screen in edit mode for d, which onCreate reads back under the same "d" key.
     */
    public static void startActivityd(BaseActivity activity, ContactInfo d) {
        Intent intent = new Intent(activity, ContacterInfoActivity.class);
        intent.putExtra("d", d);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v == delBtn) {
            delContactOp(dataBean);

        } else if (v == nianJiBalueTv) {

            Intent intent = new Intent();
            intent.setClass(ContacterInfoActivity.this, MyGradeActivity.class);
            Bundle bundle = new Bundle();
            // The current flags travel in a bundle under resource-string keys; MyGradeActivity
            // returns the new array under the my_grade_has_check_result key.
            bundle.putBooleanArray(getResources().getString(R.string.my_grade_has_check_array), mMyGradeHasChecked);
            intent.putExtra(getResources().getString(R.string.my_grade_has_check_bundle), bundle);
            startActivityForResult(intent, 2015);
        } else if (v == head_image) {
            // The helper is reset before the photo popup, so only the new choice reaches
            // onActivityResult.
            chooseImageHelper.backToInit();
            chooseImageHelper.showPopoPhone();
        }
        if (v.getId() == R.id.jiaofeiLy) {
            //交费统计
            StudentMonth data = getRqData();
            // Payment statistics use isKeChen = false and lesson statistics use true; both open
            // the current month.
            data.isKeChen = false;
            StudentTjMonthDetailActivity.startActivity(this, data);
        } else if (v.getId() == R.id.kecTjLy) {
            //课程统计
            StudentMonth data = getRqData();
            data.isKeChen = true;
            StudentTjMonthDetailActivity.startActivity(this, data);
        } else if (v.getId() == R.id.kechenLy) {
            // The list is always new, so the six fixed lengths are always added; their names match
            // the texts in getChooseTime.
            List<HintType> hintList = new ArrayList<>();
            if (GlobalUtil.isListEmpty(hintList)) {
                hintList.add(new HintType("0", "30分钟"));
                hintList.add(new HintType("1", "45分钟"));
                hintList.add(new HintType("2", "1小时"));
                hintList.add(new HintType("3", "1.5小时"));
                hintList.add(new HintType("4", "2小时"));
                hintList.add(new HintType("5", "3小时"));
            }
            KeLongActivity.startActivity(this, "课程时长", KeLongActivity.CommonChoose.changeHintTypeList(hintList), new KeLongActivity.OnGetChoose() {
                @Override
                public void onGetChooseLisenter(ArrayList<KeLongActivity.CommonChoose> chooseList) {
                    FragmentThree.setNoChooes(kechengBs);
                    if (GlobalUtil.isListEmpty(chooseList)) {

                        System.out.println("用户没选选择：");
                    } else {
                        for (int i = 0; i < chooseList.size(); i++) {
                            KeLongActivity.CommonChoose o = chooseList.get(i);
                            // Each chosen entry overwrites currentTime and the label, so with
                            // several choices the last one wins.
                            currentTime = (HintType) o.orginData;
                            System.out.println("用户选择：" + currentTime.toString());

                            CommonChooseActivity.getIndex(currentTime);
                            lessionTimeTv.setText(currentTime.name);

                            // Recomputes the per-hour price from the new length with the same
                            // formula as the price watcher.
                            String s1 = GlobalUtil.convertYuanTofen(jiaqianTv.getText().toString());
                            long s2 = Long.parseLong(s1);
                            double l = s2 * 1.0 / getChooseTime();
                            String text = (long) (l * 3600) + "";
                            System.out.println("s1"+s1+"s2:"+s2+"getc"+getChooseTime()+"text:"+text+"   l:"+l);
                            jiageEt.setText(GlobalUtil.convertFenToYuan(text, false));
                        }
                    }
                }
            }, kechengBs);
        }
    }

    /**
     * Seven selection flags passed to KeLongActivity and FragmentThree.setNoChooes.
     */
    private boolean[] kechengBs = {false, false, false, false, false, false, false};

    @NonNull
    private StudentMonth getRqData() {
        StudentMonth data = new StudentMonth();
        data.year = "" + Calendar.getInstance().get(Calendar.YEAR);
        data.month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
        StudentAllTjActivity.dataBean = new StudentTj();
        StudentAllTjActivity.dataBean.contact_avatar_url = dataBean.contact_avatar_url;
        StudentAllTjActivity.dataBean.contact_name = dataBean.contact_name;
        StudentAllTjActivity.dataBean.contact_id = dataBean.contact_id;
        return data;
    }

}
