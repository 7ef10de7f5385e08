/*
 * Shows one student's payment and course records as two switchable tabs, and lets the teacher
 * share a screenshot of the screen. onCreate reads the student name from the intent, builds both
 * fragments once with that name, and wires up the title bar, the tab group and the share popup.
 * Pressing share first saves a screenshot to a PNG file and only then opens the popup. Choosing a
 * platform posts the captured bitmap through the social share SDK, whose WeChat and QQ handlers
 * initShare registers. SSO login results come back through onActivityResult and must be forwarded
 * to the SDK.
 */
package com.welvilin.teacher.ui.fee;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welvilin.teacher.BaseActivity;
import com.welvilin.teacher.R;
import com.welvilin.teacher.utils.Constants;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.File;
import java.io.FileOutputStream;

/** 显示学生上课记录和收费记录
 * 
 */
public class StudentNewActivity extends BaseActivity {
	private String TAG = "StudentNewActivity";
	RadioGroup radioGroup;
	FragmentManager fragmentManager;
	StudentCourseFragment studentCourseFragment;
	StudentPayFragment studentPayFragment;
	/**
	 * 0 selects the payment fragment and 1 the course fragment; starting at 0 makes the payment
	 * tab the first one shown.
	 */
	private int currentTab = 0;
	String mStudentName;
	SharePopupHelper sharePopupHelper;

	/**
	 * Filled by getandSaveCurrentImage and read when a platform is picked, so sharing always uses
	 * the latest capture.
	 */
	Bitmap mScreenBitmap;

	/**
	 * The name goes under the same extra key that onCreate reads back and passes on to both
	 * fragments.
	 */
	public static void start(Context from, String studentname){
		Intent intent = new Intent(from, StudentNewActivity.class);
		intent.putExtra("param_student_name", studentname);
		from.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_student_new);

		mStudentName = getIntent().getStringExtra("param_student_name");
		fragmentManager = getSupportFragmentManager();

		ImageView iv_back = (ImageView)findViewById(R.id.title_left);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tv_title = (TextView)findViewById(R.id.title_middle);
		tv_title.setText(mStudentName);

		TextView iv_right = (TextView)findViewById(R.id.title_right);
		iv_right.setText("分享");
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(sharePopupHelper!=null){
					// The capture comes first; the popup is opened from inside
					// getandSaveCurrentImage, and only after the file is written.
					getandSaveCurrentImage();
				}
			}
		});

		sharePopupHelper = new SharePopupHelper(this, iv_right);
		sharePopupHelper.setOnShareListener(new SharePopupHelper.OnShareListener() {
			@Override
			public void doShare(SHARE_MEDIA share_media) {
				if (mScreenBitmap != null) {
					// Clearing the old image before setting the new one keeps an earlier capture
					// from being posted.
					mController.setShareImage(null);
					mController.setShareImage(new UMImage(StudentNewActivity.this, mScreenBitmap));
				}
				mController.postShare(StudentNewActivity.this, share_media, new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {
						Toast.makeText(StudentNewActivity.this, "开始分享.", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
						// 200 counts as success; only -101 gets an extra message, so any other
						// code shows just its number, e.g. "分享失败[-1] ".
						if (eCode == 200) {
							Toast.makeText(StudentNewActivity.this, "分享成功.", Toast.LENGTH_SHORT).show();
						} else {
							String eMsg = "";
							if (eCode == -101) {
								eMsg = "没有授权";
							}
							Toast.makeText(StudentNewActivity.this, "分享失败[" + eCode + "] " + eMsg, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});

		radioGroup = (RadioGroup)findViewById(R.id.fee_tab);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Log.i(TAG, "checkedId="+checkedId);
				// Each tab also swaps the group background so the highlighted half matches the
				// chosen side.
				if (checkedId == R.id.tab_student){
					currentTab = 0;
					radioGroup.setBackgroundResource(R.drawable.daohang_zuo);
				}else if (checkedId == R.id.tab_time){
					currentTab = 1;
					radioGroup.setBackgroundResource(R.drawable.daohang_you);
				}
				showContent();
			}
		});

		Bundle bundle = new Bundle();
		bundle.putString("param_student_name", mStudentName);
		// Both fragments are built once with the same arguments and reused, so switching tabs
		// swaps existing instances instead of creating new ones.
		studentPayFragment = (StudentPayFragment)Fragment.instantiate(this, StudentPayFragment.class.getName(), bundle);
		studentCourseFragment = (StudentCourseFragment)Fragment.instantiate(this, StudentCourseFragment.class.getName(), bundle);

		showContent();

		initShare();
	}

	private void showContent() {
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		Bundle bundle = new Bundle();
		bundle.putString("param_student_name", mStudentName);
		Fragment fragment;
		if(currentTab == 0){
			fragment = studentPayFragment;
		}else{
			fragment = studentCourseFragment;
		}
		// replace first removes whatever sits in the content container, so only one fragment is
		// attached at a time.
		transaction.replace(R.id.layout_content, fragment);

		// 提交事务
		transaction.commit();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired in onResume and onPause under the same tag, so analytics
		// can time this screen.
		MobclickAgent.onPageStart(TAG); 
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
	

	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}


	/**
	 * 添加微信和QQ分享平台
	 */
	private void initShare(){
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this,appId,appSecret);
		wxHandler.addToSocialSDK();

		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
	}

	/**
	 * 截屏保存图片
	 */
	private void getandSaveCurrentImage() {
		File path = new File(Constants.getDownloadDir());
		if(!path.exists()){
			path.mkdirs();
		}
		// The fixed file name means each capture replaces the previous one; the old file is
		// deleted first.
		String filepath = Constants.getDownloadDir()+"/Screen_1.png";
        File file = new File(filepath.toString());
        if(file.exists()){
        	file.delete();
        }
        if(mScreenBitmap != null) {
        	mScreenBitmap = null;
		}
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();
        mScreenBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // 1.构建Bitmap  
        // 2.获取屏幕  
        View decorview = this.getWindow().getDecorView();  
        // The drawing cache has to be enabled for getDrawingCache to return a rendered bitmap of
        // the whole window, title bar included.
        decorview.setDrawingCacheEnabled(true);  
        mScreenBitmap = decorview.getDrawingCache();
        
        try {
        	if(!file.exists())
        	       file.createNewFile();
        	FileOutputStream fos=new FileOutputStream(file);   
        	try {
        		if(fos!=null){
        			// PNG is lossless, so the quality value 90 has no effect on the output.
        			mScreenBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);   
        			fos.flush();
        		}
        	} finally {
        		fos.close();
        	}
        	// Reached only when writing succeeded; any exception skips the popup and shows a retry
        	// toast instead.
        	if(sharePopupHelper!=null){
        		sharePopupHelper.showPopup("");
        	}
  
	    } catch (Exception e) {
	       e.printStackTrace();
	       ShowToast("生成截图失败，请重试");
        }
    }  

}
