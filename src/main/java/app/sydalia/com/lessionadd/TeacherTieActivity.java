/*
 * Shows one post, passed in as a serialized TieInfo, as a profile sheet: name, sex, phone, grades,
 * courses, intro text, weekly timetable, images and avatar. It fills these through data binding
 * and some views looked up by id. The static isMyPost flag, set by startActivity before launch,
 * picks the mode. For the user's own post, an apply-state tag is shown and can approve the
 * applicant through passNet. Otherwise the phone row and comment area are hidden, and call and SMS
 * buttons are shown. A reply dialog sends comments through liuYanOp. onCreate must build the
 * WeekTime model before initViews runs, because initViews feeds the post's timetable into it.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayMap;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sydalia.com.lessionadd.adapter.ImageAdapter;
import app.sydalia.com.lessionadd.bean.CommonResult;
import app.sydalia.com.lessionadd.bean.ContactInfo;
import app.sydalia.com.lessionadd.bean.Course;
import app.sydalia.com.lessionadd.bean.Grade;
import app.sydalia.com.lessionadd.bean.MyUserInfo;
import app.sydalia.com.lessionadd.bean.TieInfo;
import app.sydalia.com.lessionadd.bean.TimeTableS;
import app.sydalia.com.lessionadd.bean.WeekTime;
import app.sydalia.com.lessionadd.databinding.ActivityTeachertiepopBinding;
import app.sydalia.com.lessionadd.net.BaseNetJsonOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;

import com.brarotro.common.entity.UserInfo;
import com.brarotro.common.imagechoose.BaoXiuAdapter;
import com.brarotro.common.imagechoose.ChooseImageHelper;
import com.brarotro.common.util.GlobalUtil;
import com.brarotro.common.util.StringUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 老师帖子页面
 */
public class TeacherTieActivity extends BaseTitleActivity implements View.OnClickListener {
	/**
	 * Static, so it is shared by every instance; getHeadRightText returns an empty header text
	 * while it is true.
	 */
	public static boolean isSendMysley=false;
	/** 从我的发布界面来的 区别与申请,而不是回复*/
	private static boolean isMyPost;

	// 所教年级id list
	private ArrayList<Grade> chooseNianjiIds = new ArrayList<Grade>();
	private EditText contentTv;
	private TextView nianJiBalueTv, mMyFirstSubjectText;
	private ImageView head_image, statusIv ;
	private ArrayList<String> urlList = new ArrayList<String>();
	private ChooseImageHelper chooseImageHelper;
	private BaoXiuAdapter adapter;
	private TextView nameEt;
	private TextView phoneEt;

	/**
	 * Index i of each array matches index i of GlobalConfig's gradeList or courseList, sized when
	 * the activity object is constructed; results from other screens replace the whole array.
	 */
	private boolean mMyGradeHasChecked[] = new boolean[ GlobalConfig.getInstance().gradeList.size()];
	private boolean mMySubjectHasChecked[] = new boolean[ GlobalConfig.getInstance().courseList.size()];
	private WeekTime week;
	private TieInfo dataBean;
	private RequestParams params;
	/**
	 * Map returned by week.setCheckedList for the 21 initial flags; the layout binds to it as
	 * "week".
	 */
	private ObservableArrayMap<String, Boolean> checkStateList;
	private ActivityTeachertiepopBinding binding;

	/**
	 * The post goes into the intent, but the mode goes into the static field. isMyPost must not be
	 * null, because assigning it to the boolean field unboxes it.
	 */
	public static void  startActivity(Activity activity,TieInfo info,Boolean isMyPost) {
		Intent intent=new Intent(activity,TeacherTieActivity.class);
		TeacherTieActivity.isMyPost=isMyPost;
		intent.putExtra("TieInfo",info);
		activity.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ColorDrawable(0) is fully transparent ARGB, so whatever lies behind the window shows
		// through.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Every later method dereferences dataBean, so the launching intent must carry the
		// "TieInfo" extra.
		dataBean = (TieInfo) getIntent().getSerializableExtra("TieInfo");
		//老师信息
		binding =  DataBindingUtil.setContentView(this, R.layout.activity_teachertiepop);
		// Tapping the transparent area above the sheet closes the activity.
		binding.topTranView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// The WeekTime needs its dialog and an empty TimeTableS before it is bound and before
		// initViews calls week.update.
		week = new WeekTime();
		week.initTimeDialog(this, binding.rootViewLy);
		week.timeTables = new TimeTableS();
		// 21 timetable flags, all false, so every slot starts unchecked when bound.
		ArrayList<Boolean> list = new ArrayList<>();
		for (int i = 0;i<21 ;i++){
			list.add(false);
		}
		week.setJustShow(true);
		binding.setTime(week);
		checkStateList = week.setCheckedList(list);
		binding.setWeek(checkStateList);
		binding.setStime(week.getStartTimeMap());
		binding.setEtime(week.getEndTimeMap());
		binding.setMtime(week.getMiddleMap());
		// Runs last because it uses the binding and the week model built above.
		initViews();
	}

	/**
	 * 别人申请他
	 */
	private void gouDa(TieInfo data) {
		// Sends only the post id to npost/touch/request; on success the tag switches to the
		// approved look through state "2".
		RequestParams params=new RequestParams();
		params.put("pid",data.pid);
		NetOpHelp.post(this, "npost/touch/request", params, new BaseNetJsonOper<CommonResult>(this) {
			@Override
			public void onSuccess(String rawJsonResponse, CommonResult response) {
				setApplyState("2");
			}
			@Override
			public Class<CommonResult> getTClass() {
				return CommonResult.class;
			}
		}, false);
	}
	/**
	 * 我通过别人
	 */
	private void passNet(TieInfo data) {
		// Approves the post's uid as the applicant of this post id; on success the tag is locked
		// in the approved state.
		RequestParams params=new RequestParams();
		params.put("pid",data.pid);
		params.put("apply_uid",data.uid);
		NetOpHelp.post(this, "npost/apply/pass", params, new BaseNetJsonOper<CommonResult>(this) {
			@Override
			public void onSuccess(String rawJsonResponse, CommonResult response) {
				setApplyState("2");
			}

			@Override
			public String replaceEmpty2(String rawJsonData) {
				return rawJsonData.replace(",\"data\":[]","");
			}

			@Override
			public Class<CommonResult> getTClass() {
				return CommonResult.class;
			}
		}, false);
	}
	/**
	 * Only "2" counts as approved; any other value, including null, since equals is called on the
	 * literal, gives a tappable approve button. The approved branch also sets a grey background
	 * and removes the listener, so a second pass request cannot be sent. The other branch does not
	 * reset the background.
	 */
	private void setApplyState(String state) {
		if("2".equals(state)){
			binding.tagTv.setText("已通过");
			binding.tagTv.setBackgroundResource(R.drawable.btn_hui);
			binding.tagTv.setOnClickListener(null);
		}else{
			binding.tagTv.setText("通过");
			binding.tagTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					passNet(dataBean);
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent ends the method, so no branch runs, image-picker results included. Request
		// 2015 carries grade choices, 2016 subject choices, and any other code goes to the image
		// helper.
		if (data != null)
		{
			if (requestCode ==  2015)
			{
				boolean[] showChecked = null;
				// If reading the extra throws, the trace is printed and showChecked stays null,
				// which leaves grades untouched.
				try{
					showChecked = data.getBooleanArrayExtra(getResources()
							.getString(R.string.my_grade_has_check_result));  //用intent传递数据
				}catch (Exception e){
					e.printStackTrace();
				}
				//返回选择的年级
				if(showChecked != null)
				{
					for(int nIndex = 0; nIndex < showChecked.length; nIndex++)
					{
						boolean bCheck = showChecked[nIndex];
						System.out.println("返回点击情况:"+bCheck);
					}
					chooseNianjiIds.clear();
					// The returned array must be at least as long as gradeList, since the loops
					// below index it up to gradeList.size().
					mMyGradeHasChecked = showChecked;
					String chooseNianji = "";
					for(int nIndex = 0; nIndex <  GlobalConfig.getInstance().gradeList.size(); nIndex++)
					{
						if(mMyGradeHasChecked[nIndex])
						{
							Grade grade =  GlobalConfig.getInstance().gradeList.get(nIndex);
							chooseNianji += grade.grade_name + " ";
							chooseNianjiIds.add(grade);
						}
					}

					if( GlobalConfig.getInstance().gradeList!=null)
					{
						String strCheckedGrades = "";
						strCheckedGrades = getGradeString();
						if(strCheckedGrades.length() > 0)
						{
							// Drops the trailing comma from the joined text, e.g. "A,B," becomes
							// "A,B"; an empty selection clears the label.
							strCheckedGrades = strCheckedGrades.substring(0, strCheckedGrades.length()-1);
							nianJiBalueTv.setText(strCheckedGrades);
						}
						else
						{
							nianJiBalueTv.setText("");
						}
					}
				}
			}else if (requestCode ==  2016)
			{
				System.out.println(  "mSubjectResultCode" );
				// No try here: the subject array must be present and at least as long as
				// courseList.
				mMySubjectHasChecked = data.getExtras().getBooleanArray(getResources()
						.getString(R.string.my_subject_result));
				if( GlobalConfig.getInstance().courseList!=null)
				{
					String strCheckedCourses = "";
					for(int nIndex = 0; nIndex <  GlobalConfig.getInstance().courseList.size(); nIndex ++)
					{
						System.out.println(  "mSubjectResultCode = " + nIndex );
						if(mMySubjectHasChecked[nIndex])
						{
							// Course names are joined with commas, and the last comma is cut
							// below, e.g. "Math,English," becomes "Math,English".
							strCheckedCourses += GlobalConfig.getInstance().courseList.get(nIndex).course_name + ",";
						}
					}
					if(strCheckedCourses.length() > 0)
					{
						strCheckedCourses = strCheckedCourses.substring(0, strCheckedCourses.length()-1);
						mMyFirstSubjectText.setText(strCheckedCourses);
					}
					else
					{
						mMyFirstSubjectText.setText("");
					}

				}
			}else
			{
				// The helper receives the result with the adapter given at construction; the first
				// bitmap in adapter.bitmaps, if any, becomes the avatar shown.
				chooseImageHelper.onActivityResult(requestCode, resultCode,
						data);
				if (!GlobalUtil.isListEmpty(adapter.bitmaps)) {
					Bitmap bm = adapter.bitmaps.get(0);
					head_image.setImageBitmap(bm);
				}
			}
		}
	}
	@NonNull
	private String getGradeString() {
		String strCheckedGrades = "";
		ArrayList<String> graleName=MyGradeActivity.getGraleName(mMyGradeHasChecked);

		for (int i = 0; i < graleName.size(); i++) {
			Object o = graleName.get(i);
			strCheckedGrades+=(String)o+",";
		}
		for(int nIndex = 0; nIndex <  GlobalConfig.getInstance().gradeList.size(); nIndex ++)
		{
			if(mMyGradeHasChecked[nIndex])
			{
				String grade_name= GlobalConfig.getInstance().gradeList.get(nIndex).grade_name;
				String grade_pname= GlobalConfig.getInstance().gradeList.get(nIndex).grade_pname;
				if(MyGradeActivity.isCanShow(mMyGradeHasChecked,grade_pname,graleName)){
					strCheckedGrades += grade_name + ",";
				}
			}
		}
		return strCheckedGrades;
	}

	/**
	 * mutate() gives this drawable its own state, so the filter does not tint other drawables
	 * built from the same resource. SRC_IN with grey paints every non-transparent pixel solid grey
	 * and keeps the alpha. A null input returns null.
	 */
	public static Drawable convertDrawableToGrayScale(Drawable drawable) {
		Drawable res = null;
		if (drawable == null) {
			return null;
		}
		drawable = drawable.mutate();
		drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
		res = drawable;
		return res;
	}
	/**
	 * Enabled buttons get the original icon; disabled ones also lose clickability and get a grey
	 * copy of it.
	 */
	public static void setImageButtonEnabled(Context ctxt, boolean enabled,
											 ImageButton item, int iconResId) {
		item.setEnabled(enabled);
		item.setClickable(enabled);
		Drawable originalIcon = ctxt.getResources().getDrawable(iconResId);
		Drawable icon = enabled ? originalIcon
				: convertDrawableToGrayScale(originalIcon);
		item.setImageDrawable(icon);
	}


	public void initViews() {
		// Created before chooseImageHelper, which shares it, and before onActivityResult reads its
		// bitmaps.
		adapter = new BaoXiuAdapter(this);
		nameEt =  binding.nameTv;
		phoneEt = binding.phoneValueTv;
		// Contact mode hides the tag, phone number, icons and comment area, and shows the status
		// text with call and SMS buttons. A busy teacher gets a status message and a grey call
		// button, which onClick then ignores.
		if(!isMyPost){
			binding.tagTv.setVisibility(View.GONE);
			binding.phoneValueTv.setVisibility(View.GONE);
			binding.phoneIv.setVisibility(View.GONE);
			binding.msgIv.setVisibility(View.GONE);
			binding.stateTv.setVisibility(View.VISIBLE);
			binding.commentLy.setVisibility(View.GONE);
			binding.makePhoneBtn.setVisibility(View.VISIBLE);
			binding.makePhoneBtn.setOnClickListener(this);
			binding.sendSmsbtn.setVisibility(View.VISIBLE);
			binding.sendSmsbtn.setOnClickListener(this);
			if (dataBean.isTeacBusy()) {
				binding.stateTv.setText("忙碌中,请短信联系");
				binding.makePhoneBtn.setBackgroundResource(R.drawable.btn_hui);
			}
			((RelativeLayout.LayoutParams)binding.nameTv.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
		}
		contentTv = (EditText) findViewById(R.id.contentTv);
		nianJiBalueTv = (TextView) findViewById(R.id.nianJiBalueTv);
		mMyFirstSubjectText = (TextView) findViewById(R.id.myfirstsubject);
		head_image = binding.imageView;
		statusIv = (ImageView) findViewById(R.id.statusIv);
		// The placeholder avatar depends on the signed-in user's role, not on the post's author.
		if(UserInfo.getInstantce().isStu())
		{
			head_image.setImageResource(R.drawable.defalut_stu);
		}else
		{
			head_image.setImageResource(R.drawable.defalut_teacher);
		}
		if (isMyPost) {
			setApplyState(dataBean.apply_stage);
		}else {
			// INVISIBLE here replaces the GONE set above, so in contact mode the tag keeps its
			// space.
			binding.tagTv.setVisibility(View.INVISIBLE);
		}
		head_image.setOnClickListener(this);
		nameEt.setText(dataBean.display_username);
		// The full number is shown only when the post allows it; otherwise it goes through
		// StringUtils.formatAccountNo.
		if (dataBean.isShow_phon()) {
			phoneEt.setText(dataBean.phone);
		}else {
			phoneEt.setText(StringUtils.formatAccountNo(dataBean.phone));
		}
		binding.phoneIv.setOnClickListener(this);
		binding.replyTv.setOnClickListener(this);
		binding.msgIv.setOnClickListener(this);

		// This runs after the contact-mode block, so the phone and message icons end up visible or
		// invisible in both modes; only the number text stays GONE.
		if(dataBean.isShow_phon() || dataBean.isApplyPassed()){
			binding.phoneIv.setVisibility(View.VISIBLE);
			binding.msgIv.setVisibility(View.VISIBLE);
		}else {
			binding.phoneIv.setVisibility(View.INVISIBLE);
			binding.msgIv.setVisibility(View.INVISIBLE);
		}

		// Names are joined with spaces, trailing space kept; an empty list leaves the label
		// unchanged, and courses follow the same rule.
		List<Grade> grades = dataBean.grades;
		if(!GlobalUtil.isListEmpty(grades)){
			String choNj = "";
			for (int i=0;i<grades.size();i++){
				Grade o = grades.get(i);
				choNj += o.grade_name + " ";
			}
			nianJiBalueTv.setText(choNj);
		}
		List<Course> courses = dataBean.courses;
		if(!GlobalUtil.isListEmpty(courses)){
			String choNj = "";
			for (int i=0;i<courses.size();i++){
				Course o = courses.get(i);
				choNj += o.course_name + " ";
			}
			mMyFirstSubjectText.setText(choNj);
		}
		if( TextUtils.isEmpty(dataBean.avatar_url)){
			BitmapFactory.decodeResource(getResources(),R.drawable.defalut_teacher );
		}else {
			// mImageFetcher puts the post's avatar into the head image, with the student
			// placeholder while it loads.
			mImageFetcher.loadImage(dataBean.avatar_url, head_image, R.drawable.defalut_stu);
			ImageLoader.getInstance().loadImage(dataBean.avatar_url, new ImageLoadingListener() {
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

		chooseImageHelper = new ChooseImageHelper(this, adapter);
		// isMan picks the sex label; any other value shows the female label.
		if (dataBean.isMan())
			binding.sexTv.setText("男");
		else
			binding.sexTv.setText("女");
		binding.jianjieTv.setText(dataBean.content);
		// Hands the post's time_table to the week model whose maps were bound in onCreate.
		week.update(dataBean.time_table);
		// The grid is shown only when the post has images; change(..., true) builds the display
		// list.
		if(!GlobalUtil.isListEmpty(dataBean.images)){
			binding.gridView.setVisibility(View.VISIBLE);
			binding.gridView.setAdapter(new ImageAdapter(this, ImageAdapter.change(dataBean.images,true),0));
		}else {
			binding.gridView.setVisibility(View.GONE);
		}
		binding.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> objectL, View view, int position, long arg3) {
				Intent intent = new Intent();
				intent.setClass(TeacherTieActivity.this, PicHuaDongActivity.class);
				// change(..., false) gives the list for the full-screen viewer; the cast requires
				// it to return an ArrayList, or a ClassCastException is thrown.
				ArrayList<String> imgurl2 = (ArrayList<String>) ImageAdapter.change(dataBean.images,false);
				intent.putStringArrayListExtra("picList", imgurl2);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
	}

	@Override
	public String getHeadRightText() {
		return isSendMysley?"":"完成";
	}

	@Override
	public void onHeadRightTextClick() {

	}



	/**
	 * Returns false and shows a toast when the intro field is empty, true otherwise.
	 */
	private boolean checkData() {
		boolean flag = true;
		if (TextUtils.isEmpty(contentTv.getText())) {
			GlobalUtil.showToast(this, "请填写个人简介");
			flag = false;
		}
		return flag;
	}

	/**
	 * A null array returns at once; otherwise files must hold at least one element, since only
	 * files[0] is read. The user's token goes along with the file to user/uploadAvatar.
	 */
	public void uploadMethod(File[] files, String uploadHost) {
		if (files == null)
			return;
		RequestParams params = new RequestParams();
		params.put("token", UserInfo.getInstantce().token);
		try {
			// Only the first file is sent. If it cannot be opened, the trace is printed, a toast
			// is shown and no request goes out.
			params.put("file", files[0]);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			GlobalUtil.showToast(this, "图片无法读取");
			return;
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


	/**
	 * Puts the contact under the "d" key and leaves the static isMyPost as it was.
	 */
	public static void  startActivityd(BaseActivity activity, ContactInfo info) {
		Intent intent=new Intent(activity,TeacherTieActivity.class);
		intent.putExtra("d",info);
		activity.startActivity(intent);
	}

	/**
	 * 更新data && UI
	 */
	public void updateHeadImage() {
		// Grades and courses are matched by id against GlobalConfig's lists, and only checks are
		// added here. Earlier checks stay set, and an empty result leaves the labels as they were.
		if (MyUserInfo.getInstantce().teach_grades != null) {
			//将已选择的年级重新选择一遍
			for (int nTeach = 0; nTeach < MyUserInfo.getInstantce().teach_grades
					.size(); nTeach++) {
				for (int nGrades = 0; nGrades < GlobalConfig.getInstance().gradeList
						.size(); nGrades++) {
					String strGrades = "";
					// Concatenating with "" turns each entry into its string form, so a non-String
					// id such as the number 3 compares as "3".
					strGrades += MyUserInfo.getInstantce().teach_grades.get(nTeach);
					if (GlobalConfig.getInstance().gradeList.get(nGrades).grade_id
							.equals(strGrades)) {
						mMyGradeHasChecked[nGrades] = true;
					}
				}
			}
			String strCheckedGrades = "";
			strCheckedGrades = getGradeString();
			if (strCheckedGrades.length() > 0) {
				strCheckedGrades = strCheckedGrades.substring(0,
						strCheckedGrades.length() - 1);
				nianJiBalueTv.setText(strCheckedGrades);
			}

		}
		if (MyUserInfo.getInstantce().teach_courses != null) {
			String strCheckedCourses = "";
			for (int nTeach = 0; nTeach < MyUserInfo.getInstantce().teach_courses
					.size(); nTeach++) {
				for (int nCourses = 0; nCourses < GlobalConfig.getInstance().courseList
						.size(); nCourses++) {
					String strCourses = "";
					strCourses += MyUserInfo.getInstantce().teach_courses.get(nTeach);
					// The course name is added and its flag set in the same step, so the label
					// follows the order of teach_courses.
					if (GlobalConfig.getInstance().courseList.get(nCourses).course_id
							.equals(strCourses)) {
						strCheckedCourses += GlobalConfig.getInstance().courseList
								.get(nCourses).course_name + ",";
						mMySubjectHasChecked[nCourses] = true;
					}
				}
			}
			if (strCheckedCourses.length() > 0) {
				strCheckedCourses = strCheckedCourses.substring(0, strCheckedCourses.length() - 1);
				mMyFirstSubjectText.setText(strCheckedCourses);
			}
		}
		// Loads the signed-in user's avatar, with the placeholder chosen by that user's role.
		if (MyUserInfo.getInstantce().isStu()) {
			mImageFetcher.loadImage(MyUserInfo.getInstantce().avatar_url,
					head_image,R.drawable.defalut_stu);
		} else {
			mImageFetcher.loadImage(MyUserInfo.getInstantce().avatar_url,
					head_image,R.drawable.defalut_teacher);
		}
	}

	@Override
	public void onClick(View v) {
		// The grade label branch does nothing. The call button dials only when the teacher is not
		// busy. The SMS button and message icon both open SMS, and reply logs an analytics event
		// before opening the dialog.
		if(v==nianJiBalueTv){
		}else if (v.getId()==R.id.phoneIv) {
			GlobalUtil.callPhone(this,dataBean.phone);
		}else if (v.getId() == R.id.makePhoneBtn) {
			if (!dataBean.isTeacBusy()) {
				GlobalUtil.callPhone(this, dataBean.phone);
			}
		}else if (v.getId() == R.id.sendSmsbtn || v.getId() == R.id.msgIv) {
			GlobalUtil.msgPhone(this, dataBean.phone);
		}else if (v.getId()==R.id.replyTv) {
			MobclickAgent.onEvent(MyApplication.getContext(), "find_more_operate_comment");
			showLiuYanDialog();
		}
	}

	private AlertDialog dialog;
	private void showLiuYanDialog() {
		// The dialog is shown first, then its window content is replaced with pop_huifu, so the
		// default alert layout gives way to the reply form.
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		View view=getLayoutInflater().inflate(R.layout.pop_huifu,null);
		window.setContentView(view);
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// allow the soft keyboard for the dialog's EditText
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Button head_return = (Button) window.findViewById(R.id.chooseCan_btn);
		final EditText content = (EditText) window.findViewById(R.id.content);
		Button chooseOK_btn = (Button) window.findViewById(R.id.chooseOK_btn);
		head_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The dialog closes before sending; empty text is rejected in liuYanOp.
		chooseOK_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				liuYanOp(content.getText().toString());
			}
		});
	}

	private void liuYanOp(String content) {
		// Parameters are built first, but an empty comment only shows a toast and sends nothing.
		// On success a toast is shown, then updateData runs.
		RequestParams params=new RequestParams();
		params.put("pid",dataBean.pid);
		params.put("content",content);
		if(TextUtils.isEmpty(content)){
			GlobalUtil.showToast(this,"请输入内容");
		}else {
			NetOpHelp.post(this, "npost/comment/create", params, new BaseNetJsonOper<CommonResult>(this) {
				@Override
				public void onSuccess(String rawJsonResponse, CommonResult response) {
					GlobalUtil.showToast(TeacherTieActivity.this,"发布成功");
					updateData();
				}
				@Override
				public Class<CommonResult> getTClass() {
					return CommonResult.class;
				}
			}, true);
		}
	}

	private void updateData() {
		System.out.println("需要更新回复的UI");
	}


}
