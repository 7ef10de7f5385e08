/*
 * Runs the teacher's own profile screen: a name and blurred avatar header, links to personal info,
 * system messages, feedback and logout, a call button, and a course-reminder picker. getInfo loads
 * user/info into the MyUserInfo singleton and marks hintList from the user's push types; onResume
 * repeats it only when the static isPersonInfoUpdated flag is set, as a successful avatar upload
 * does. Tapping the avatar opens ChooseImageHelper, and onActivityResult shows, blurs and uploads
 * the first picked bitmap. The reminder picker rebuilds hintList and pushtypes from the chosen
 * HintType items, and requetUpdateHintType then posts them.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.sydalia.com.lessionadd.bean.CommonResult;
import app.sydalia.com.lessionadd.bean.HintType;
import app.sydalia.com.lessionadd.bean.LoginResult;
import app.sydalia.com.lessionadd.bean.MyUserInfo;
import app.sydalia.com.lessionadd.frg.FragmentThree;
import app.sydalia.com.lessionadd.net.BaseNetJsonInOper;
import app.sydalia.com.lessionadd.net.BaseNetJsonOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;

import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.imagechoose.BaoXiuAdapter;
import com.brarotro.common.imagechoose.ChooseImageHelper;
import com.brarotro.common.util.BlurImageview;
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

public class MyselfActivity extends BaseTitleActivity implements View.OnClickListener {
    private TextView mMyPerInfoText;
    private ListView mMyselfList;
    private ArrayAdapter<String> mMyselfArray;
    private TextView mMySysmsgtext;
    private TextView mMyFeedbackTV;
    private Button quitcurraccount;//退出当前账号
    private BaoXiuAdapter adapter;
    private ChooseImageHelper chooseImageHelper;
    private ImageView head_image;
    private View head_imageRy;
    private View subjectremind; //课程提醒
    private TextView subjectremindTv;
    private CheckBox goudaCb;
    private Button dianhuaBt;
    private TextView tNameTv;

    /**
     * Static, so any screen can raise it; onResume clears it before reloading, which means one
     * raise causes one reload.
     */
    public static boolean isPersonInfoUpdated = false;

    /**
     * Chosen reminder ids as array text, e.g. "[2,5]". The empty string it starts as makes
     * requetUpdateHintType send nothing.
     */
    private String pushtypes = "";
    /**
     * One flag per entry of GlobalConfig's hintList, kept at the same index; it is sized once,
     * when the activity is constructed.
     */
    private boolean[] hintList = new boolean[GlobalConfig.getInstance().hintList.size()];

    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, MyselfActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myself);
        initToolBar("我的");
        initViews();
        getInfo();
    }


    /**
     * An empty URL blurs the default drawable into the header background. Otherwise head_image
     * loads the URL through mImageFetcher, while ImageLoader fetches the same URL separately to
     * obtain a Bitmap for the blur. If that fetch fails or is cancelled, the old background stays.
     */
    public void updateHeadImage(String contact_avatar_url) {
        if (TextUtils.isEmpty(contact_avatar_url)) {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.defalut_teacher);
            head_imageRy.setBackgroundDrawable(BlurImageview.BlurImages(bmp, this));
        } else {
            mImageFetcher.loadImage(contact_avatar_url, head_image, R.drawable.defalut_teacher);
            ImageLoader.getInstance().loadImage(contact_avatar_url, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    head_imageRy.setBackgroundDrawable(BlurImageview.BlurImages(bitmap, MyselfActivity.this));
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }
    }

    /**
     * adapter is shared with chooseImageHelper; after a pick, the helper fills adapter.bitmaps,
     * which onActivityResult then reads. dianhuaBt gets its own anonymous listener rather than
     * this activity's onClick.
     */
    public void initViews() {
        adapter = new BaoXiuAdapter(this);
        head_image = (ImageView) findViewById(R.id.head_image);
        head_image.setOnClickListener(this);
        head_imageRy = findViewById(R.id.head_imageRy);
        chooseImageHelper = new ChooseImageHelper(this, adapter, true);
        mMyPerInfoText = (TextView) this.findViewById(R.id.myselfperinfotext);
        tNameTv = (TextView) this.findViewById(R.id.tNameTv);
        mMyPerInfoText.setOnClickListener(this);
        mMySysmsgtext = (TextView) this.findViewById(R.id.sysmsgtext);
        quitcurraccount = (Button) this.findViewById(R.id.quitcurraccount);
        dianhuaBt = (Button) this.findViewById(R.id.dianhuaBt);
        mMySysmsgtext.setOnClickListener(this);
        quitcurraccount.setOnClickListener(this);
        dianhuaBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("拨打电话");
                GlobalUtil.callPhone(MyselfActivity.this, "01000000000");
            }
        });
        mMyFeedbackTV = (TextView) this.findViewById(R.id.myfeedback);
        subjectremind = this.findViewById(R.id.subjectremind);
        subjectremindTv = (TextView) this.findViewById(R.id.subjectremindTv);
        mMyFeedbackTV.setOnClickListener(this);
        subjectremind.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before loading, so a later resume without a new update does not
        // fetch again.
        if (isPersonInfoUpdated) {
            isPersonInfoUpdated = false;
            getInfo();
        }
    }

    @Override
    public String getHeadRightText() {
        return "";
    }

    @Override
    public void onHeadRightTextClick() {
        GlobalUtil.showToast(this, "头部右边按钮被点击");
    }

    @Override
    public void onClick(View v) {
        if (v == mMyPerInfoText) {
            //我的个人信息
            MobclickAgent.onEvent(MyApplication.getContext(), "my_personal_info");
            MyPerinfoActivity.startActivity(this);
        } else if (v == quitcurraccount) {
            MobclickAgent.onEvent(MyApplication.getContext(), "my_logout");
            // Logout order: close the app's screens, clear the in-memory user, overwrite the saved
            // "UserInfo" with an empty one, then open the login screen.
            closeApp();
            UserInfo.getInstantce().clearInfo();
            SaveDataHelp.saveObject(this, "UserInfo", new UserInfo());
            LogintActivity.startActivity(this);
        } else if (v == head_image) {
            MobclickAgent.onEvent(MyApplication.getContext(), "my_change_header_image");
            chooseImageHelper.showPopoPhone();
        } else if (v == dianhuaBt) {

        } else if (v == mMyFeedbackTV) {
            MobclickAgent.onEvent(MyApplication.getContext(), "my_feedback");
            FeedbackActivity.startActivity(MyselfActivity.this);
        } else if (v == subjectremind) {
            // The current hintList is passed in as the preselected state, and the callback
            // receives whatever the user confirms.
            CommonChooseActivity.startActivity(this, "课程提醒", CommonChooseActivity.CommonChoose.changeHintTypeList(GlobalConfig.getInstance().hintList),
                    new CommonChooseActivity.OnGetChoose() {
                        @Override
                        public void onGetChooseLisenter(ArrayList<CommonChooseActivity.CommonChoose> list) {
                            // hintList goes through FragmentThree.setNoChooes before any chosen
                            // entry is set true.
                            FragmentThree.setNoChooes(hintList);
                            if (GlobalUtil.isListEmpty(list)) {
                                System.out.println("用户没选选择：");
                                subjectremindTv.setText("");
                                // Posting "[]" rather than "" makes requetUpdateHintType send the
                                // request, because it skips only an empty string.
                                pushtypes = "[]";
                                requetUpdateHintType();
                            } else {
                                String name = "";
                                // Example: chosen ids 2 and 5 build "[2,5,"; the substring drops
                                // the final comma and appends "]", giving "[2,5]". The list is
                                // known to be non-empty here, so there is always a comma to drop.
                                pushtypes = "[";
                                for (int i = 0; i < list.size(); i++) {
                                    CommonChooseActivity.CommonChoose commonChoose = list.get(i);
                                    HintType brand = (HintType) commonChoose.orginData;
                                    System.out.println("用户选择：" + brand.toString());
                                    // getIndex maps the HintType back to its position, which must
                                    // be a valid index into hintList.
                                    int index = CommonChooseActivity.getIndex(brand);
                                    hintList[index] = true;
                                    name += brand.name + " ";
                                    pushtypes += brand.id + ",";
                                }
                                pushtypes = pushtypes.substring(0, pushtypes.length() - 1) + "]";
                                subjectremindTv.setText(name);
                                requetUpdateHintType();
                            }
                        }
                    }, hintList);
        }
    }

    /**
     * Sends pushtypes only when non-empty. On success it sets RESULT_OK so a caller that started
     * this screen for a result sees the change.
     */
    private void requetUpdateHintType() {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(pushtypes)) {
            params.put("pushtypes", this.pushtypes);
            NetOpHelp.post(this, "user/updatePushtype", params, new BaseNetJsonOper<CommonResult>(this) {
                @Override
                public Class<CommonResult> getTClass() {
                    return CommonResult.class;
                }

                @Override
                public void onSuccess(String rawJsonResponse, CommonResult rootNetBean) {
                    MyselfActivity.this.setResult(RESULT_OK);
                    GlobalUtil.showToast(MyselfActivity.this, "设置课程提醒成功");
                }
            }, true);
        }
    }

    class MyselfPortraitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * The helper must handle the result first, because that is what fills adapter.bitmaps. Only
     * the first bitmap is used, for the preview, the blurred background and the upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //这句是必须的,在上传之前完成多张图片的选择
        chooseImageHelper.onActivityResult(requestCode, resultCode, data);
        if (!GlobalUtil.isListEmpty(adapter.bitmaps)) {
            //仅仅取第一张
            Bitmap bm = adapter.bitmaps.get(0);
            head_image.setImageBitmap(bm);
            upLoadImage();
            head_imageRy.setBackgroundDrawable(BlurImageview.BlurImages(bm, this));
        }
    }

    /**
     * Uploads files[0] from chooseImageHelper under "file" using the params built here. On
     * success, raising both static flags makes this screen and IndexActivity reload user info on
     * their next resume. A FileNotFoundException puts back the cached avatar_url image and shows a
     * failure toast.
     */
    public void upLoadImage() {
        final RequestParams params = new RequestParams();
        chooseImageHelper.upLoadImage(new ChooseImageHelper.OnUploadLisenter() {
            @Override
            public void upLoadImageAfter(RequestParams mParams) {
                try {
                    if (chooseImageHelper.files != null && chooseImageHelper.files.length != 0) {
                        params.put("file", chooseImageHelper.files[0]);
                        NetOpHelp.post(MyselfActivity.this,
                                "user/uploadAvatar"
                                , params, new BaseNetJsonOper<LoginResult>(MyselfActivity.this) {
                                    @Override
                                    public Class<LoginResult> getTClass() {
                                        return LoginResult.class;
                                    }

                                    @Override
                                    public void onSuccess(String rawJsonResponse, LoginResult loginResult) {
                                        GlobalUtil.showToast(MyselfActivity.this, "头像更新成功");
                                        IndexActivity.isPersonInfoUpdated = true;
                                        MyselfActivity.isPersonInfoUpdated = true;
                                    }
                                }, true);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    updateHeadImage(MyUserInfo.getInstantce().avatar_url);
                    GlobalUtil.showToast(MyselfActivity.this, "头像更新失败");
                }
            }
        });
    }


    /**
     * Without a login it returns quietly. Otherwise it posts the saved token and parses the object
     * under "user_info" as MyUserInfo.
     */
    public void getInfo() {
        if (!LogintActivity.hasLogin(this)) {
            System.out.println("未登录不获取user/info3");
            return;
        } else {
            RequestParams params = new RequestParams();
            params.put("token", UserInfo.getInstantce().token);
            NetOpHelp.post(this, "user/info", params,
                    new BaseNetJsonInOper<MyUserInfo>(this) {

                        @Override
                        public Class<MyUserInfo> getTListClass() {

                            return MyUserInfo.class;
                        }

                        @Override
                        public String getArrayString() {
                            return "user_info";
                        }

                        @Override
                        public void onSuccessN(String rawJsonResponse, MyUserInfo myUserInfo) {
                            // Fields are copied into the existing singleton rather than replacing
                            // it, so code already holding that instance sees the new values;
                            // fields not copied here keep their old values.
                            MyUserInfo info = MyUserInfo.getInstantce();
                            info.uid = myUserInfo.uid;
                            info.username = myUserInfo.username;
                            info.cellphone = myUserInfo.cellphone;
                            info.sex = myUserInfo.sex;
                            info.avatar_url = myUserInfo.avatar_url;
                            info.teach_grades = myUserInfo.teach_grades;
                            info.teach_courses = myUserInfo.teach_courses;

                            info.pushtypes = myUserInfo.pushtypes;
                            info.display_status = myUserInfo.display_status;
                            info.time_table = myUserInfo.time_table;
                            List<HintType> hintListLL = GlobalConfig.getInstance().hintList;

                            // Each push type id marks every config entry with an equal id. For
                            // example, pushtypes ["3"] against config ids "1","3" sets
                            // hintList[1]; ids with no match are ignored.
                            FragmentThree.setNoChooes(hintList);
                            if (!GlobalUtil.isListEmpty(info.pushtypes)) {
                                for (int i = 0; i < info.pushtypes.size(); i++) {
                                    String mHintType = info.pushtypes.get(i);
                                    for (int dd = 0; dd < hintListLL.size(); dd++) {
                                        if (mHintType.equals(hintListLL.get(dd).id)) {
                                            hintList[dd] = true;
                                        }
                                    }
                                }
                            }
                            updateHeadImage(info.avatar_url);
                            tNameTv.setText(info.username);
                            tNameTv.setVisibility(View.VISIBLE);
                            System.out.println("个人信息:" + info.toString());
                        }

                        @Override
                        protected String replaceEmpty(String mJson) {
                            // First unquotes arrays sent as strings, turning "[...]" into [...],
                            // then drops the four listed keys when their array is empty. For
                            // example ,"pushtypes":"[]" becomes ,"pushtypes":[] and is then
                            // removed entirely.
                            String temp = mJson.replace("\"[", "[").replace("]\"", "]").
                                    replace(",\"images\":[]", "").replace(",\"teach_grades\":[]", "").
                                    replace(",\"teach_courses\":[]", "").replace(",\"pushtypes\":[]", "");
                            System.out.println("替换后:" + temp);
                            return temp;
                        }


                    }, true);
        }
    }
}
