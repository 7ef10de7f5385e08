/*
 * Builds the signed-in user's own page. It inflates the layout, wires taps to other screens, and
 * posts to "user/info" to fill in the name, phone, avatar, availability box and reminder names.
 * Teachers and students share one layout; when the loaded profile is a student's, setToStu hides
 * the teacher rows and makes the name editable, saving three seconds after the last keystroke.
 * Reminder choices live in two forms: the hintList flags, which line up with GlobalConfig
 * hintList, and the pushtypes string posted to "user/updatePushtype". For avatars,
 * onActivityResult hands the pick to ChooseImageHelper, shows the first bitmap, then upLoadImage
 * posts the file.
 */
package app.sydalia.com.lessionadd.frg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.sydalia.com.lessionadd.CommonChooseActivity;
import app.sydalia.com.lessionadd.CommonChooseActivity.CommonChoose;
import app.sydalia.com.lessionadd.CommonChooseActivity.OnGetChoose;
import app.sydalia.com.lessionadd.FeedbackActivity;
import app.sydalia.com.lessionadd.GlobalConfig;
import app.sydalia.com.lessionadd.IndexActivity;
import app.sydalia.com.lessionadd.LogintActivity;
import app.sydalia.com.lessionadd.MyApplication;
import app.sydalia.com.lessionadd.MyBriefActivity;
import app.sydalia.com.lessionadd.MyPerinfoActivity;
import app.sydalia.com.lessionadd.MyTieActivity;
import app.sydalia.com.lessionadd.MyTongJiActivity;
import app.sydalia.com.lessionadd.MyselfActivity;
import app.sydalia.com.lessionadd.QuestionActivity;
import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.bean.CommonResult;
import app.sydalia.com.lessionadd.bean.HintType;
import app.sydalia.com.lessionadd.bean.LoginResult;
import app.sydalia.com.lessionadd.bean.MyUserInfo;
import app.sydalia.com.lessionadd.net.BaseNetJsonInOper;
import app.sydalia.com.lessionadd.net.BaseNetJsonOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;

import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.imagechoose.BaoXiuAdapter;
import com.brarotro.common.imagechoose.ChooseImageHelper;
import com.brarotro.common.imagechoose.ChooseImageHelper.OnUploadLisenter;
import com.brarotro.common.util.GlobalUtil;
import com.brarotro.common.util.SaveDataHelp;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment behind the "my" tab; it is its own click listener for most rows, telling them apart in
 * onClick.
 */
public class FragmentMySelf extends BaseFragment implements OnClickListener {
    /**
     * Set in onCreateViewDo by casting getActivity(), so the host must be an IndexActivity; its
     * mImageFetcher loads every avatar shown here.
     */
    private IndexActivity activity;

    View inflate;
    private ArrayAdapter<String> mMyselfArray;
    private TextView mMyPerInfoText;
    private TextView mMySysmsgtext;
    public static int NeedUpdateTouXiang = 0;
    private TextView mMyFeedbackTV;

    /**
     * Chosen reminder ids as a bracketed, comma-separated string, e.g. ids 2 and 5 give "[2,5]",
     * and no choice gives "[]". The starting "" makes requetUpdateHintType post nothing.
     */
    private String pushtypes = "";// 课程提醒
    /**
     * One flag per entry of GlobalConfig hintList. Index j here matches index j of that list; it
     * is sized again each time it is cleared, as the list loads after the fragment is built.
     */
    private boolean[] hintList = new boolean[GlobalConfig.getInstance().hintList
            .size()];
    private boolean isChanged = false;

    private Button quitcurraccount;
    /**
     * Pending name-save task posted on nameTv; kept so that a newer edit can remove it before it
     * runs.
     */
    private Runnable action;

    private ImageView dotTieIv;

    /**
     * Inflated without attaching to the container; the view is kept in inflate because initViews
     * looks up every child through it.
     */
    @Override
    public View onCreateBaseView(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.frg_myself, container, false);
        return inflate;
    }

    /**
     * Order matters: activity must be set before initViews, whose adapter and ChooseImageHelper
     * take it, and the views must exist before getInfo's callback writes into them.
     */
    @Override
    public void onCreateViewDo() {
        activity = (IndexActivity) getActivity();
        initViews();
        getInfo();
    }

    /**
     * Static entry point that opens MyselfActivity from any activity.
     */
    public static void startActivity(Activity context) {
        context.startActivity(new Intent(context, MyselfActivity.class));
    }

    /**
     * 更新头像
     *
     * @param contact_avatar_url
     */
    public void updateHeadImage(String contact_avatar_url) {
        Bitmap bitmap;
        // With an empty URL only the default drawable is decoded, and the method ends without
        // touching head_image.
        if (TextUtils.isEmpty(contact_avatar_url)) {
            bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.defalut_teacher);
        } else {
            // mImageFetcher draws into head_image with the default drawable as placeholder; the
            // ImageLoader request below has empty callbacks, so what shows on screen comes from
            // this call.
            activity.mImageFetcher.loadImage(contact_avatar_url, head_image,
                    R.drawable.defalut_teacher);
            ImageLoader.getInstance().loadImage(contact_avatar_url,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
            return;
        }
    }

    /**
     * head_image 头像 myselfperinfotext 个人信息 mImageFetcher 头像加载器 quitcurraccount 退出按钮
     */
    public void initViews() {
        // Created first because ChooseImageHelper takes it, and picked images end up in its
        // bitmaps list, which onActivityResult reads.
        adapter = new BaoXiuAdapter(activity);
        head_image = (ImageView) inflate.findViewById(R.id.head_image);
        // Teachers get this listener, so a tap on the avatar opens MyBriefActivity; for students,
        // setToStu later swaps in the fragment itself, which leads to the photo chooser.
        if (!UserInfo.getInstantce().isStu())
            head_image.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    MyBriefActivity.startActivity(getActivity());
                }
            });
        chooseImageHelper = new ChooseImageHelper(activity, adapter);
        mMyPerInfoText = (TextView) inflate
                .findViewById(R.id.myselfperinfotext);
        mMyPerInfoText.setOnClickListener(this);
        mMySysmsgtext = (TextView) inflate.findViewById(R.id.sysmsgtext);

        myBreifTv = (TextView) inflate.findViewById(R.id.myBreifTv);
        myShouruTv = (TextView) inflate.findViewById(R.id.myShouruTv);
        View myTieTvLy = inflate.findViewById(R.id.myTieTvLy);
        myShouruTv.setOnClickListener(this);
        myBreifTv.setOnClickListener(this);
        myTieTvLy.setOnClickListener(this);
        nameTv = (EditText) inflate.findViewById(R.id.nameTv);
        phoneTv = (TextView) inflate.findViewById(R.id.phoneTv);
        dotTieIv = (ImageView) inflate.findViewById(R.id.dotTieIv);

        // The qr row opens QuestionActivity.
        inflate.findViewById(R.id.qr).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionActivity.startActivity(getActivity());
            }
        });

        quitcurraccount = (Button) inflate.findViewById(R.id.quitcurraccount);
        dianhuaBt = (Button) inflate.findViewById(R.id.dianhuaBt);
        mMySysmsgtext.setOnClickListener(this);
        quitcurraccount.setOnClickListener(this);
        dianhuaBt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("拨打电话");
                // Dials a fixed number through GlobalUtil.callPhone.
                GlobalUtil.callPhone(getActivity(), "01000000000");
            }
        });
        mMyFeedbackTV = (TextView) inflate.findViewById(R.id.myfeedback);
        subjectremind = inflate.findViewById(R.id.subjectremind);
        tempLIneId = inflate.findViewById(R.id.tempLIneId);
        stuTieLy = inflate.findViewById(R.id.stuTieLy);
        tempLIneIdTie = inflate.findViewById(R.id.tempLIneIdTie);
        teacherMySelftLy = inflate.findViewById(R.id.teacherMySelftLy);
        subjectremindTv = (TextView) inflate.findViewById(R.id.subjectremindTv);
        goudaCb = ((CheckBox) inflate.findViewById(R.id.goudaCb));
        // A click listener, not a checked-change one, so the setChecked call in getInfo shows the
        // server value without posting it back.
        goudaCb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                updateStatus(goudaCb.isChecked());
            }
        });
        mMyFeedbackTV.setOnClickListener(this);
        subjectremind.setOnClickListener(this);

    }

    /**
     * Posts the availability flag: checked sends display_status "0" and unchecked sends "1".
     * getInfo checks the box when the user is not busy, so a checked box means available. The
     * success reply is not read.
     */
    private void updateStatus(boolean isChecked) {
        RequestParams params = new RequestParams();
        params.put("display_status", isChecked ? "0" : "1");
        NetOpHelp.post(activity, "user/teacher/updateStatus", params,
                new BaseNetJsonOper<CommonResult>(activity) {

                    @Override
                    public void onSuccess(String rawJsonResponse,
                                          CommonResult response) {

                    }

                    @Override
                    public Class<CommonResult> getTClass() {
                        return CommonResult.class;
                    }
                }, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Static flag, so any screen can ask for a reload; it is cleared before getInfo so that
        // one request leads to one reload.
        if (isPersonInfoUpdated) {
            isPersonInfoUpdated = false;
            getInfo();
        }
    }

    @Override
    public void onClick(View v) {
        System.out.println("我的页面点击");
        // Fields are matched by identity; the brief, income and tie rows are matched by view id.
        if (v == mMyPerInfoText) {
            MobclickAgent.onEvent(MyApplication.getContext(), "my_personal_info");
            MyPerinfoActivity.startActivity(activity);
        } else if (v == quitcurraccount) {
            MobclickAgent.onEvent(MyApplication.getContext(), "my_logout");
            // Logout closes the app's screens, empties the UserInfo singleton and overwrites the
            // saved "UserInfo" object with a blank one before opening login.
            activity.closeApp();
            UserInfo.getInstantce().clearInfo();
            SaveDataHelp.saveObject(activity, "UserInfo",
                    new UserInfo());
            LogintActivity.startActivity(activity);
        } else if (v == head_image) {
            MobclickAgent.onEvent(MyApplication.getContext(), "my_change_header_image");
            chooseImageHelper.showPopoPhone();
        } else if (v.getId() == R.id.myBreifTv) {
            MyBriefActivity.startActivity(getActivity());
        } else if (v.getId() == R.id.myShouruTv) {
            MyTongJiActivity.startActivity(getActivity());
        } else if (v.getId() == R.id.myTieTvLy || v.getId() == R.id.stuTieLy) {
            MyTieActivity.startActivity(getActivity());
        } else if (v == mMyFeedbackTV) {
            MobclickAgent.onEvent(MyApplication.getContext(), "my_feedback");
            FeedbackActivity.startActivity(activity);
        } else if (v == subjectremind) {//课程提醒
        	// The current hintList is passed in so the chooser can show what is already selected;
        	// the callback then rebuilds both hintList and pushtypes from the new picks.
        	CommonChooseActivity.startActivity(activity, "课程提醒",
                    CommonChoose
                            .changeHintTypeList(GlobalConfig.getInstance().hintList),
                    new OnGetChoose() {

                        @Override
                        public void onGetChooseLisenter(
                                ArrayList<CommonChoose> chooseList) {

                            // Cleared, at the list's size, before the loop below sets the chosen
                            // entries to true.
                            hintList = new boolean[GlobalConfig.getInstance().hintList.size()];

                            // An empty pick still posts, because "[]" is not empty, so the
                            // server's reminders get cleared too.
                            if (GlobalUtil.isListEmpty(chooseList)) {
                                System.out.println("用户没选选择：");
                                pushtypes = "[]";
                                subjectremindTv.setText("");
                                requetUpdateHintType();
                            } else {
                                String names = "";
                                pushtypes = "[";
                                for (int i = 0; i < chooseList.size(); i++) {
                                    CommonChoose choose = chooseList.get(i);
                                    HintType hintType = (HintType) choose.orginData;
                                    System.out
                                            .println("用户选择：" + hintType.toString());
                                    // getIndex gives the entry's position in the config list, and
                                    // hintList is indexed by it, so it has to fall in 0..size-1.
                                    int index = CommonChooseActivity
                                            .getIndex(hintType);
                                    hintList[index] = true;
                                    names += (hintType.name + " ");
                                    pushtypes += (hintType.id + ",");
                                }
                                // Each id adds a trailing comma, so the last character is dropped
                                // before closing: ids 2 and 5 build "[2,5," and end as "[2,5]".
                                pushtypes = pushtypes.substring(0,
                                        pushtypes.length() - 1)
                                        + "]";

                                subjectremindTv.setText(names);
                                requetUpdateHintType();
                            }
                        }
                    }, hintList);
        }
    }

    /**
     * 请求服务器修改课程提醒
     */
    private void requetUpdateHintType() {
        // Skipped while pushtypes is "", as it is before any choice. On success the host gets
        // RESULT_OK and a toast confirms.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(pushtypes)) {
            params.put("pushtypes", pushtypes);
            NetOpHelp.post(activity, "user/updatePushtype", params,
                    new BaseNetJsonOper<CommonResult>(activity) {
                        @Override
                        public void onSuccess(String rawJsonResponse,
                                              CommonResult response) {
                            activity.setResult(Activity.RESULT_OK);
                            GlobalUtil.showToast(activity, "设置课程提醒成功");
                        }

                        @Override
                        public Class<CommonResult> getTClass() {
                            return CommonResult.class;
                        }
                    }, true);
        }
    }

    /**
     * Run after every successful getInfo for a student. It points dotTieIv at the student copy of
     * the dot, shows the student tie row and hides the teacher rows.
     */
    private void setToStu() {
        dotTieIv = (ImageView) inflate.findViewById(R.id.dotTieIv2);
        stuTieLy.setVisibility(View.VISIBLE);
        tempLIneIdTie.setVisibility(View.VISIBLE);
        teacherMySelftLy.setVisibility(View.GONE);
        stuTieLy.setOnClickListener(this);
        goudaCb.setVisibility(View.GONE);
        myShouruTv.setVisibility(View.GONE);
        myBreifTv.setVisibility(View.GONE);
        subjectremind.setVisibility(View.GONE);
        tempLIneId.setVisibility(View.GONE);
        // Only students can edit their name in place; updateName saves it.
        nameTv.setFocusable(true);
        nameTv.setFocusableInTouchMode(true);
        nameTv.setHint("请输入您的姓名");
        head_image.setOnClickListener(this);
        nameTv.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Debounce: each change removes the pending task and posts a new one, so the save runs
            // 3000 ms after the last change. Once a watcher is attached, the setText in getInfo
            // triggers it as well.
            @Override
            public void afterTextChanged(Editable s) {
                if (action != null) {
                    System.out.println("三秒内有修改取消上一次的修改请求");
                    nameTv.removeCallbacks(action);
                }
                System.out.println("开启下一个三秒请求");
                action = new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("3秒时间到，没有修改提交");
                        // Focus is cleared and the keyboard hidden before posting, so the field
                        // shows the value being saved.
                        nameTv.clearFocus();
                        GlobalUtil.hideSoftInput2(getActivity());
                        updateName();
                    }
                };
                nameTv.postDelayed(action, 3000);
            }
        });
    }

    /**
     * Posts the field's text as it stands, empty or not, to the student update endpoint; success
     * only shows a toast.
     */
    private void updateName() {
        RequestParams params = new RequestParams();
        params.put("username", nameTv.getText().toString());
        NetOpHelp.post(activity, "user/student/updateInfo", params,
                new BaseNetJsonOper<CommonResult>(activity) {

                    @Override
                    public void onSuccess(String rawJsonResponse,
                                          CommonResult response) {
                        GlobalUtil.showToast(activity, "更新个人信息成功");
                    }

                    @Override
                    public Class<CommonResult> getTClass() {
                        return CommonResult.class;
                    }
                }, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("FragmentMySelf:onActivityResult被调用");
        // The helper has to process the result first, since it is what fills adapter.bitmaps.
        chooseImageHelper.onActivityResult(requestCode, resultCode, data);
        // Only the first picked bitmap is shown and uploaded; with no pick the avatar stays as it
        // was.
        if (!GlobalUtil.isListEmpty(adapter.bitmaps)) {
            Bitmap bitmap = adapter.bitmaps.get(0);
            head_image.setImageBitmap(bitmap);
            upLoadImage();
        }

    }

    private ChooseImageHelper chooseImageHelper;
    private BaoXiuAdapter adapter;
    private ImageView head_image;
    private ListView mMyselfList;
    private TextView myBreifTv;
    private Button dianhuaBt;
    private TextView myShouruTv;
    private EditText nameTv;
    private TextView phoneTv;
    private CheckBox goudaCb;
    private TextView subjectremindTv;
    private View subjectremind;
    private View tempLIneId;
    private View stuTieLy;
    private View tempLIneIdTie;
    private View teacherMySelftLy;

    /**
     * The helper runs its own upload step and then calls back. The callback builds its own params
     * from the helper's first file plus the token and ignores uploadParams.
     */
    public void upLoadImage() {
        final RequestParams params = new RequestParams();
        chooseImageHelper.upLoadImage(new OnUploadLisenter() {

            @Override
            public void upLoadImageAfter(RequestParams uploadParams) {
                try {
                    // Without a file nothing is posted, and the bitmap already set by
                    // onActivityResult stays on screen.
                    if (chooseImageHelper.files != null
                            && chooseImageHelper.files.length != 0) {
                        params.put("file", chooseImageHelper.files[0]);
                    } else {
                        System.out.println("头像文件为空不上传");
                        return;
                    }
                    params.put("token", UserInfo.getInstantce().token);
                    NetOpHelp.post(activity, "user/uploadAvatar", params,
                            new BaseNetJsonOper<LoginResult>(activity) {
                                @Override
                                public void onSuccess(String rawJsonResponse,
                                                      LoginResult response) {
                                    GlobalUtil.showToast(activity, "头像更新成功");
                                    // Marks IndexActivity and MyselfActivity as stale so they can
                                    // reload the profile.
                                    IndexActivity.isPersonInfoUpdated = true;
                                    MyselfActivity.isPersonInfoUpdated = true;
                                }

                                @Override
                                public Class<LoginResult> getTClass() {
                                    return LoginResult.class;
                                }
                            }, true);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    activity.mImageFetcher.loadImage(MyUserInfo.getInstantce().avatar_url,
                            head_image, R.drawable.defalut_teacher);
                    GlobalUtil.showToast(activity, "头像更新失败");
                }
            }
        });

    }

    /**
     * Read and cleared in onResume; any code can set it to make this fragment refetch the profile.
     */
    public static boolean isPersonInfoUpdated = false;

    /**
     * 获取个人信息
     */
    public void getInfo() {
        // No request is made while logged out, so the views keep their layout defaults.
        if (!LogintActivity.hasLogin(activity)) {
            System.out.println("未登录不获取user/info3");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("token", UserInfo.getInstantce().token);
        NetOpHelp.post(activity, "user/info", params, new BaseNetJsonInOper<MyUserInfo>(
                activity) {

            @Override
            protected String replaceEmpty(String json) {
                // Array values sent as quoted strings are unquoted, e.g. "pushtypes":"[1,2]"
                // becomes "pushtypes":[1,2]. The listed empty arrays are then removed along with
                // their leading comma, so those fields are missing rather than empty when parsed.
                String replace = json.replace("\"[", "[").replace("]\"", "]")
                        .replace(",\"images\":[]", "")
                        .replace(",\"teach_grades\":[]", "")
                        .replace(",\"time_table \":[]", "")
                        .replace(",\"teach_courses\":[]", "")
                        .replace(",\"pushtypes\":[]", "");
                System.out.println("替换后:" + replace);
                return replace;
            }

            @Override
            public void onSuccessN(String rawJsonResponse,
                                   MyUserInfo response) {
                // Fields are copied into the shared singleton one by one instead of replacing it,
                // so code holding that instance sees the new values.
                MyUserInfo instantce = MyUserInfo.getInstantce();
                instantce.uid = response.uid;
                instantce.username = response.username;
                instantce.cellphone = response.cellphone;
                instantce.utype = response.utype;
                instantce.sex = response.sex;
                instantce.avatar_url = response.avatar_url;
                instantce.teach_grades = response.teach_grades;
                instantce.teach_courses = response.teach_courses;
                instantce.pushtypes = response.pushtypes;
                instantce.display_status = response.display_status;
                instantce.time_table = response.time_table;
                List<HintType> hintListLL = GlobalConfig.getInstance().hintList;

                // Cleared, at the list's size, before they are set again from the server's pushtypes.
                hintList = new boolean[hintListLL.size()];

                String names = "";
                // Every config entry whose id equals a returned push type gets its flag set and
                // its name plus a space appended. For example, push types ["2"] against config ids
                // 1, 2, 3 give flags false, true, false. An id that comes back twice appends its
                // name twice.
                if (!GlobalUtil.isListEmpty(instantce.pushtypes)) {
                    for (int i = 0; i < instantce.pushtypes.size(); i++) {
                        String pushType = instantce.pushtypes.get(i);
                        // Bounded by both lengths.
                        for (int j = 0; j < hintListLL.size() && j < hintList.length; j++) {
                            if (pushType.equals(hintListLL.get(j).id)) {
                                hintList[j] = true;
                                names += (hintListLL.get(j).name + " ");
                            }
                        }
                    }
                }
                subjectremindTv.setText(names);
                updateHeadImage(instantce.avatar_url);//更新头像
                nameTv.setText(instantce.username);
                phoneTv.setText("手机： " + instantce.cellphone);
                // Checked means not busy, the same mapping updateStatus uses when it sends the
                // flag back.
                goudaCb.setChecked(!instantce.isBusy());

                activity.mImageFetcher.loadImage(instantce.avatar_url,
                        head_image, R.drawable.defalut_teacher);

                System.out.println("个人信息:" + instantce.toString());
                // Uses the fresh response, not the UserInfo singleton that initViews checked, to
                // decide on the student layout.
                if (response.isStu()) {
                    setToStu();
                }
            }

            @Override
            public String getArrayString() {
                return "user_info";
            }

            @Override
            public Class<MyUserInfo> getTListClass() {
                return MyUserInfo.class;
            }
        }, true);
    }

}
