/*
 * Hosts the app's main tabbed screen. onCreate first runs update checks and handles any push
 * message in the launch extras, then starts loading shared lookup lists into GlobalConfig and
 * builds the tab fragments. Four bottom tabs drive a FragmentControler through onClick, which
 * switches to stacks 0 to 3 and marks only the chosen tab selected. Stacks 1 and 4 can also be
 * reached through changeToMap and changeToList. Students get no stack 0 or 2, and their wallet and
 * life tabs are hidden. Actions that need a signed-in user go through checkIfLogin, and static
 * flags let other code see whether this screen is showing or ask it to refetch the profile.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.sydalia.com.lessionadd.bean.Area;
import app.sydalia.com.lessionadd.bean.Course;
import app.sydalia.com.lessionadd.bean.Grade;
import app.sydalia.com.lessionadd.bean.HintType;
import app.sydalia.com.lessionadd.bean.IncomeType;
import app.sydalia.com.lessionadd.bean.LessionBean;
import app.sydalia.com.lessionadd.bean.MyUserInfo;
import app.sydalia.com.lessionadd.bean.PushMessge;
import app.sydalia.com.lessionadd.bean.Tag;
import app.sydalia.com.lessionadd.bean.TieDetail;
import app.sydalia.com.lessionadd.frg.FragmentControler;
import app.sydalia.com.lessionadd.frg.FragmentFour;
import app.sydalia.com.lessionadd.frg.FragmentMap;
import app.sydalia.com.lessionadd.frg.FragmentMySelf;
import app.sydalia.com.lessionadd.frg.FragmentOne;
import app.sydalia.com.lessionadd.frg.FragmentThree;
import app.sydalia.com.lessionadd.net.BaseNetJsonInListOper;
import app.sydalia.com.lessionadd.net.BaseNetJsonInOper;
import app.sydalia.com.lessionadd.net.BaseNetJsonOper;
import app.sydalia.com.lessionadd.net.NetContent;
import app.sydalia.com.lessionadd.net.NetOpHelp;
import app.sydalia.com.lessionadd.view.CustomDialogTitle;

import cn.jpush.android.api.JPushInterface;

import com.brarotro.common.customview.IconizedMenu;
import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.util.DipPixChange;
import com.brarotro.common.util.SaveDataHelp;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.update.UmengUpdateAgent;

import java.util.Calendar;
import java.util.List;

import org.lzh.framework.updatepluginlib.UpdateBuilder;

public class IndexActivity extends BaseActivity
        implements FragmentOne.OnFragmentInteractionListener, View.OnClickListener, IconizedMenu.OnMenuItemClickListener {

    /**
     * Bottom tab containers; onClick maps wallet to stack 0, server to stack 1, life to stack 2
     * and treasure to stack 3.
     */
    private ViewGroup ll_wallet, ll_server, ll_life, ll_treasure;
    /**
     * Owns the fragment stacks inside R.id.fragment; it is created in initView, so it is null
     * until onCreate has reached that call.
     */
    private FragmentControler mFragmentControler;
    /**
     * Kept as a field because onActivityResult, the add menu and the profile request reach into it
     * directly; it is created for every user but only added as a stack for non-students.
     */
    private FragmentOne fragmentOne;
    private FragmentMySelf fragmentMySelft;
    public static final int PAGECOUNT = 200;
    public static final int PAGEDAYCOUNT = 2000;
    private View.OnClickListener lastLoginListener;
    public static Bundle bundle;

    /**
     * True only between onResume and the next onPause or onDestroy; static so other classes can
     * tell whether this screen is in front.
     */
    public static boolean isForeground = false;
    /**
     * Stack index of the profile fragment; onActivityResult compares the current stack with it to
     * decide which fragment receives image-picking results.
     */
    private int mySelfFrgIndex = 3;

    /**
     * Checked in onResume; when true it is reset and the profile is fetched again, so one set
     * causes one refetch.
     */
    public static boolean isPersonInfoUpdated = false;
    public static View centerSizeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        // Update checks run on every creation, before views exist; the second checker may update
        // over any network and downloads full packages rather than deltas.
        UpdateBuilder.create().check(this);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setDeltaUpdate(false);
        UmengUpdateAgent.update(this);

        // Any launch extras are treated as a notification launch: the serializable "PushMessge" is
        // read and routed through showDialog before the tabs are built.
        Bundle data = this.getIntent().getExtras();
        if(data != null){
            data.getString(JPushInterface.EXTRA_MSG_ID);
            PushMessge mesg  = (PushMessge) data.getSerializable("PushMessge");
            System.out.println("通过通知启动:"+mesg.toString());
            showDialog(mesg);
        }
        // Looked up before initView and kept in a static field so other classes can measure or
        // reach it.
        centerSizeView = findViewById(R.id.centerSizeView);
        // Lookup requests are started first, so they are in flight while the fragments are
        // created; initView must follow, because it creates the controller and fragments that
        // later callbacks use.
        initData();
        initView();
    }

    /**
     * A signed-in user gets the listener run at once with a null view, so listeners must not use
     * their View argument. Otherwise the login screen opens and the listener is dropped, and the
     * user has to repeat the action after signing in.
     */
    public void checkIfLogin(View.OnClickListener listener) {
        if (LogintActivity.hasLogin(this)) {
            listener.onClick(null);
        } else {
            LogintActivity.startActivity(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("分享onActivityResult" + requestCode + ":" + resultCode);
        // Request code 1609 always goes to the home fragment. Codes 1543 and 1522 go to the
        // profile fragment when its stack is current, and to the home fragment otherwise. Every
        // other code is handed to the share API so share callbacks can finish.
        if (requestCode == 1609) {
            fragmentOne.onActivityResult(requestCode, resultCode, data);
        } else if(requestCode == 1543 || requestCode == 1522){//选择头像
            if(mFragmentControler.getCurrentStack() == mySelfFrgIndex){
                System.out.println("当前是我的页面选择头像");
                fragmentMySelft.onActivityResult(requestCode, resultCode, data);
            }else{
                fragmentOne.onActivityResult(requestCode, resultCode, data);
            }
        }else {
            System.out.println("分享onActivityResult");
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Logs the navigation event and then requires sign-in; only non-students go on to
     * MyBriefActivity.
     */
    public void onHeadBackDo() {
        MobclickAgent.onEvent(MyApplication.getContext(), "home_nav_my");
        System.out.println("wode");
        checkIfLogin(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserInfo.getInstantce().isStu()) {
                    MyBriefActivity.startActivity(IndexActivity.this);
                }else{
                    System.out.println("学生不可以点击");
                }
            }
        });
    }

    private void initView() {
        // Fragments are registered by stack index, and changeStack later selects one of these
        // indices, so the indices here must match those used in onClick, changeToMap and
        // changeToList.
        FragmentControler.BuildConfig buildConfig = FragmentControler.BuildConfig.from(this, R.id.fragment);
        mFragmentControler = buildConfig.build();
        fragmentOne = new FragmentOne();
        fragmentMySelft = new FragmentMySelf();

        ll_wallet = (ViewGroup) findViewById(R.id.ll_wallet);
        ll_server = (ViewGroup) findViewById(R.id.ll_server);
        ll_life = (ViewGroup) findViewById(R.id.ll_life);
        ll_treasure = (ViewGroup) findViewById(R.id.ll_treasure);

        // setOnClickListener
        ll_wallet.setOnClickListener(this);
        ll_server.setOnClickListener(this);
        ll_life.setOnClickListener(this);
        ll_treasure.setOnClickListener(this);

        // Students get only the map (1), profile (3) and list (4) stacks; hiding the wallet and
        // life tabs keeps the missing stacks 0 and 2 from being selected from the bar.
        if (UserInfo.getInstantce().isStu()) {//学生
            ll_wallet.setVisibility(View.GONE);
            ll_life.setVisibility(View.GONE);

            mFragmentControler.addFragment(1, new FragmentMap());
            mFragmentControler.addFragment(mySelfFrgIndex, fragmentMySelft);
            mFragmentControler.addFragment(4, new FragmentThree());
        } else {
            mFragmentControler.addFragment(0, fragmentOne);
            mFragmentControler.addFragment(2, new FragmentFour());
            mFragmentControler.addFragment(1, new FragmentMap());
            mFragmentControler.addFragment(mySelfFrgIndex, fragmentMySelft);
            mFragmentControler.addFragment(4, new FragmentThree());

            // The "isFirtTeacher" flag defaults to true. On the first signed-in non-student
            // creation it is set to false before the contact import screen opens, so later
            // creations skip that screen.
            if (LogintActivity.hasLogin(this) && SaveDataHelp.readBooleanData(this, "isFirtTeacher", true)) {
                SaveDataHelp.saveBooleanData(this, "isFirtTeacher", false);
                MobclickAgent.onEvent(MyApplication.getContext(), "contact_nav_import");

                AddContactActivity.startActivity(IndexActivity.this);
            }
        }

        // Choose the starting tab: signed-in non-students open on stack 0, and everyone else on
        // stack 1. performClick goes through onClick, so the tab highlight and analytics event are
        // applied the same way as for a real tap. Students never reach stack 0, which they do not
        // have.
        if (LogintActivity.hasLogin(this) && !UserInfo.getInstantce().isStu()) {
            ll_wallet.performClick();
        } else {
            ll_server.performClick();
        }

        // Runs after fragmentOne exists, because the success handler loads the avatar into that
        // fragment's image.
        getPersonInfo();
    }

    /**
     * 启动时加载科目、年级、标签、区域、收款方式和提醒方式列表，选择页和筛选用到它们
     */
    private void initData() {
        // Each list is requested separately, so replies can arrive in any order. Until its reply
        // arrives, each GlobalConfig list keeps whatever it held before.
        GlobalConfig config = GlobalConfig.getInstance();
        loadList(NetContent.COURSELIST, Course.class, config.courseList);
        loadList(NetContent.GRADELIST, Grade.class, config.gradeList);
        loadList(NetContent.TAGLIST, Tag.class, config.tagList);
        loadList(NetContent.AREALIST, Area.class, config.areaList);
        loadList(NetContent.INCOMEPAYTYPES, IncomeType.class, config.incomeTypeList);
        loadList(NetContent.USERGETPUSHTYPE, HintType.class, config.hintList);
    }

    /**
     * Replaces the list's items with the reply's "list" once it arrives.
     */
    private <T> void loadList(String url, final Class<T> tClass, final List<T> list) {
        // The request sends empty params. The parser reads the "list" array of the reply as items
        // of tClass, and replaceEmpty hands the JSON through unchanged. Only onSuccessN touches
        // the target list, so a failed request leaves it as it was.
        NetOpHelp.post(this, url, new RequestParams(), new BaseNetJsonInListOper<T>(this) {
            @Override
            public String getArrayString() {
                return "list";
            }

            @Override
            public void onSuccessN(String rawJsonResponse, List<T> dataList) {
                // Cleared and refilled in place rather than replaced, so any code holding this
                // same list object sees the new items.
                list.clear();
                list.addAll(dataList);
            }

            @Override
            protected String replaceEmpty(String json) {
                return json;
            }

            @Override
            public Class<T> getTListClass() {
                return tClass;
            }
        });
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isForeground = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        // Reset before fetching so the refetch runs once for each time the flag is set.
        if (isPersonInfoUpdated) {
            isPersonInfoUpdated = false;
            getPersonInfo();
        }
        // A pending listener runs once with a null view and is then cleared, so a later resume
        // does not repeat it.
        if (lastLoginListener != null) {
            lastLoginListener.onClick(null);
            lastLoginListener = null;
        }

    }

    /**
     * 切换到地图
     */
    public void changeToMap() {
        System.out.println("切换到地图");
        // The map has stack 1 and highlights the server tab, the same state as tapping that tab.
        mFragmentControler.changeStack(1);

        ll_wallet.setSelected(false);
        ll_server.setSelected(true);
        ll_life.setSelected(false);
        ll_treasure.setSelected(false);
    }

    public void changeToList() {
        System.out.println("切换到列表");
        // The list stack (4) has no tab of its own, so it also highlights the server tab.
        mFragmentControler.changeStack(4);
        ll_wallet.setSelected(false);
        ll_server.setSelected(true);
        ll_life.setSelected(false);
        ll_treasure.setSelected(false);
    }


    @Override
    public void onClick(View v) {
        // Wallet, life and treasure switch stacks only when hasLoginIfToLogin returns true;
        // otherwise the stack and highlights stay as they were. The server tab never checks
        // sign-in.
        if (v.getId() == R.id.ll_wallet) {
            if (LogintActivity.hasLoginIfToLogin(this)) {
                mFragmentControler.changeStack(0);
                ll_wallet.setSelected(true);
                ll_server.setSelected(false);
                ll_life.setSelected(false);
                ll_treasure.setSelected(false);
            }

            // Unlike the life and treasure branches, the wallet event is logged even when the
            // switch was refused.
            MobclickAgent.onEvent(MyApplication.getContext(), "public_tab_home");
        } else if (v.getId() == R.id.ll_server) {
            System.out.println("切换第二个");
            mFragmentControler.changeStack(1);
            ll_wallet.setSelected(false);
            ll_server.setSelected(true);
            ll_life.setSelected(false);
            ll_treasure.setSelected(false);

            MobclickAgent.onEvent(MyApplication.getContext(), "public_tab_statistics");
        } else if (v.getId() == R.id.ll_life) {
            System.out.println("切换第三个");
            if (LogintActivity.hasLoginIfToLogin(this)) {
                mFragmentControler.changeStack(2);
                ll_wallet.setSelected(false);
                ll_server.setSelected(false);
                ll_life.setSelected(true);
                ll_treasure.setSelected(false);

                MobclickAgent.onEvent(MyApplication.getContext(), "public_tab_find");
            }
        } else if (v.getId() == R.id.ll_treasure) {
            System.out.println("切换第四个");
            if (LogintActivity.hasLoginIfToLogin(this)) {
                mFragmentControler.changeStack(3);
                ll_wallet.setSelected(false);
                ll_server.setSelected(false);
                ll_life.setSelected(false);
                ll_treasure.setSelected(true);

                MobclickAgent.onEvent(MyApplication.getContext(), "public_tab_contact");
            }
        } else {
            System.out.println("切换第N个");
        }
    }


    /**
     * Draws the text left-aligned at x 0, on a baseline 36dp from the top, in colorblue at 24sp.
     * The canvas is a square ARGB bitmap 60dp on each side, so text wider than that is cut off.
     * The drawable's bounds come from the bitmap's own minimum size.
     */
    public Drawable TextToDrawable(String text) {

        int size = DipPixChange.dip2px(this, 60);
        Bitmap bp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        //随便设置一个画布的大小
        Canvas canvas = new Canvas(bp);
        Paint p = new Paint();
        p.setTextSize(DipPixChange.sp2px(this, 24));
        p.setTextAlign(Paint.Align.LEFT);
        p.setColor(getResources().getColor(R.color.colorblue));
        p.getFontMetrics();
        canvas.drawText(text, 0, DipPixChange.dip2px(this, 36), p);
        canvas.save();
        Drawable drawableright = new BitmapDrawable(bp);
        drawableright.setBounds(0, 0, drawableright.getMinimumWidth(), drawableright.getMinimumHeight());
        return drawableright;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_right_del_m:
                MobclickAgent.onEvent(MyApplication.getContext(), "public_nav_add_course");

                // The home fragment's last chosen date is copied into a Calendar when the item is
                // clicked. That way the listener, which may run later or not at all, uses the date
                // from the moment of the click.
                final Calendar c = Calendar.getInstance();
                c.setTime(fragmentOne.lastClickChooseDate);
                checkIfLogin(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(MyApplication.getContext(), "home_week_list_add_course");
                        AddLessionActivity.startActivity(IndexActivity.this, c.getTime(), fragmentOne.startTime, fragmentOne.endTime);
                    }
                });
                break;
            case R.id.action_right_add_m:
                MobclickAgent.onEvent(MyApplication.getContext(), "public_nav_add_fee");
                checkIfLogin(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddShouRuActivity.startActivity(IndexActivity.this, null);
                    }
                });

                break;
            case R.id.action_right_addcontact:
                MobclickAgent.onEvent(MyApplication.getContext(), "public_nav_add_student");
                checkIfLogin(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContacterInfoActivity.startActivity(IndexActivity.this);
                    }
                });

                break;
            // Posting skips checkIfLogin, unlike the other items. Non-students open their brief in
            // the mode selected by true, and students open SendStuActivity.
            case R.id.action_right_fatie:
                MobclickAgent.onEvent(MyApplication.getContext(), "public_nav_add_theme");
                if (!UserInfo.getInstantce().isStu()) {
                    System.out.println("招学生");
                    MyBriefActivity.startActivity(this, true);
                }else{
                    System.out.println("找老师");
                    SendStuActivity.startActivity(this);
                }
                break;
        }
        // False is returned for every item, including ones handled above.
        return false;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return super.getMenuInflater();
    }

    /**
     * Starts this screen with a plain intent and no extras, so onCreate shows no push dialog for
     * it.
     */
    public static void startActivity(Activity logintActivity) {
        Intent i = new Intent(logintActivity, IndexActivity.class);
        logintActivity.startActivity(i);
    }

    /**
     * 用户信息接口
     */
    public void getPersonInfo() {
        // Without sign-in nothing is requested and MyUserInfo keeps its current values.
        if (!LogintActivity.hasLogin(this)) {
            System.out.println("未登录不获取user/info1");
        } else {
            RequestParams params = new RequestParams();
            params.put("token", UserInfo.getInstantce().token);
            // Sends the stored token; the parser reads the "user_info" object of the reply as
            // MyUserInfo after replaceEmpty has rewritten the JSON.
            NetOpHelp.post(this, "user/info", params, new BaseNetJsonInOper<MyUserInfo>(this) {

                @Override
                public String getArrayString() {
                    return "user_info";
                }
                @Override
                public void onSuccessN(String rawJsonResponse, MyUserInfo response) {
                    // Seven fields are copied into the existing singleton instead of replacing it,
                    // so code holding that instance sees the update; fields not listed keep their
                    // old values.
                    MyUserInfo.getInstantce().uid = response.uid;
                    MyUserInfo.getInstantce().username = response.username;
                    MyUserInfo.getInstantce().cellphone = response.cellphone;
                    MyUserInfo.getInstantce().sex = response.sex;
                    MyUserInfo.getInstantce().avatar_url = response.avatar_url;
                    MyUserInfo.getInstantce().teach_grades = response.teach_grades;
                    MyUserInfo.getInstantce().teach_courses = response.teach_courses;
                    System.out.println("个人信息:");
                    System.out.println("个人信息:" + MyUserInfo.getInstantce().toString());
                    if (!UserInfo.getInstantce().isStu()) {
                        // The avatar goes only into the home fragment's left image, and only for
                        // non-students, since students never add that fragment.
                        // R.drawable.defalut_teacher is passed along with the URL.
                        mImageFetcher.loadImage(response.avatar_url, fragmentOne.getLeftImage(), R.drawable.defalut_teacher);
                    }
                }

                @Override
                protected String replaceEmpty(String json) {
                    // Removes the quotes around arrays sent as strings, then drops four empty
                    // arrays. For example, {"uid":"5","teach_grades":"[]","images":[]} first
                    // becomes {"uid":"5","teach_grades":[],"images":[]}. Then both empty arrays
                    // are removed, leaving {"uid":"5"}. Each removal matches only with its leading
                    // comma, so a field written first in the object is kept.
                    String temp = json
                            .replace("\"[", "[")
                            .replace("]\"", "]")
                            .replace(",\"images\":[]", "")
                            .replace(",\"teach_grades\":[]", "")
                            .replace(",\"teach_courses\":[]", "")
                            .replace(",\"pushtypes\":[]", "");
                    System.out.println("替换后:" + temp);
                    return temp;
                }

                @Override
                public Class<MyUserInfo> getTListClass() {
                    return MyUserInfo.class;
                }
            }, true);
        }
    }

    private void showDialog(final PushMessge data) {
        // Type "1" shows a reminder dialog with the alert text, and types "3" to "6" open
        // MyTieActivity. Type "7" opens MyTieActivity with true, and any other type does nothing.
        if ("1".equals(data.type)) {//上课提醒
            String content = data.aps.alert;
            CustomDialogTitle.Builder builder = new CustomDialogTitle.Builder(this);
            builder.setTitle("上课提醒");
            builder.setMessage(content);
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Opening details dismisses the dialog first. It then requests the schedule item by
            // sche_id and date, and opens the lesson detail screen only if the request succeeds.
            builder.setNegativeButton("查看详情",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            RequestParams params = new RequestParams();
                            params.put("sche_id", data.sche_id);
                            params.put("date", data.date);
                            // The request is posted with the application context while the parser
                            // is bound to this activity, whose context the detail screen is
                            // started from.
                            NetOpHelp.post(MyApplication.getContext(), "schedule/detail", params, new BaseNetJsonInOper<LessionBean>(IndexActivity.this) {
                                @Override
                                public String getArrayString() {
                                    // The lesson is parsed from the "scheduleItem" object of the
                                    // reply.
                                    return "scheduleItem";
                                }
                                @Override
                                public void onSuccessN(String rawJsonResponse, LessionBean response) {
                                    LessionDetailActivity.startActivity(IndexActivity.this, response);
                                }

                                @Override
                                protected String replaceEmpty(String json) {
                                    // Same rewrite as the profile request: arrays sent as strings
                                    // lose their quotes, and the four named empty arrays are
                                    // dropped before parsing.
                                    String temp = json
                                            .replace("\"[", "[")
                                            .replace("]\"", "]")
                                            .replace(",\"images\":[]", "")
                                            .replace(",\"teach_grades\":[]", "")
                                            .replace(",\"teach_courses\":[]", "")
                                            .replace(",\"pushtypes\":[]", "");
                                    System.out.println("替换后:" + temp);
                                    return temp;
                                }

                                @Override
                                public Class<LessionBean> getTListClass() {
                                    return LessionBean.class;
                                }
                            }, true);
                        }
                    });
            builder.create().show();
        } else if ("2".equals(data.type)) {
            System.out.println("type未知不处理");
        } else if ("3".equals(data.type) || "4".equals(data.type) || "5".equals(data.type)) {//点赞  回帖  评论 打开帖子 我的帖子
           MyTieActivity.startActivity(this);
        } else if ("6".equals(data.type)) {
            MyTieActivity.startActivity(this);
        } else if ("7".equals(data.type)) {
            MyTieActivity.startActivity(this, true);
        }else if ("2".equals(data.type)) {//查看地图
            getTieInfo(data);
        }
    }
    /**
     * Requests the post by its pid and, on success, opens StuMapPopActivity with the post's npost.
     * On failure nothing opens.
     */
    private void getTieInfo(PushMessge data) {
        RequestParams params = new RequestParams();
        params.put("pid", data.pid);
        NetOpHelp.post(this, "npost/detail", params, new BaseNetJsonOper<TieDetail>(this) {
            @Override
            public void onSuccess(String rawJsonResponse, TieDetail response) {
                StuMapPopActivity.startActivity(IndexActivity.this, response.npost);
            }

            @Override
            public Class<TieDetail> getTClass() {
                return TieDetail.class;
            }
        }, false);
    }

    /**
     * The popup is anchored to the home fragment's right image, so it needs fragmentOne's views to
     * exist. Item taps come back to onMenuItemClick on this activity.
     */
    public void onAddClick() {
        IconizedMenu popup = new IconizedMenu(this, fragmentOne.getRightImage());
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_rightlist, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }

}
