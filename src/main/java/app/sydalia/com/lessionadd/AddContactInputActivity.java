/*
 * Collects a new student's name, phone, address, hourly price, sex and chosen grades, and posts
 * them to "contacts/add" when the header's right text is tapped. Grades are chosen in
 * MyGradeActivity, started with request code 2015. Its boolean array result is matched index by
 * index against the global grade list, which fills chooseNianjiIds and the grade label. The same
 * array is passed back the next time the picker opens. Any other activity result goes to the image
 * helper. A successful post sets RESULT_OK and finishes the screen.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.sydalia.com.lessionadd.bean.CommonResult;
import app.sydalia.com.lessionadd.bean.ContactInfo;
import app.sydalia.com.lessionadd.bean.Grade;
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

/**
 * 类的描述：添加学生
 */
public class AddContactInputActivity extends BaseTitleActivity implements View.OnClickListener {
	private EditText nameEt;// 姓名
	private EditText adressEt;// 地址
	private EditText jiageEt;// 价格
	private RadioButton manRb;
	private RadioButton womanRb;
	private EditText dangciTv;
	private EditText phoneEt;// 电话
	private TextView kecTjVaTvTv;
	private TextView nianJiBalueTv;// 年级
	private TextView jiaofeiTjVauleTv;
	private TextView contentTv; // 备注
	private ImageView head_image;

	private BaoXiuAdapter adapter;
	private ChooseImageHelper chooseImageHelper;
	private ContactInfo dataBean;
	private Button delBtn;

	/**
	 * Starts the screen with no "d" extra, so dataBean stays null.
	 */
	public static void startActivity(Activity activity) {
		Intent intent = new Intent(activity, AddContactInputActivity.class);
		activity.startActivity(intent);

	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacterinfo);
		initToolBar("添加学生");
		adapter = new BaoXiuAdapter(this);
		adapter.setIsDeletAble(true);
		chooseImageHelper = new ChooseImageHelper(this, adapter);
		adapter = new BaoXiuAdapter(this);
		// Contact passed by startActivityd under key "d"; null when opened through startActivity.
		dataBean = (ContactInfo) getIntent().getSerializableExtra("d");
		initViews();
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 2015: 年级选择页返回
		if (requestCode == 2015) {
			// If the picker returns no Intent, reading the extra throws; the exception is caught
			// and the array stays null, so the current selection is kept.
			boolean mCheckedResult[] = null;
			try {
				mCheckedResult = data.getBooleanArrayExtra(getResources().getString(R.string.my_grade_has_check_result));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mCheckedResult != null) {
				// Clearing first makes each picker result replace the previous selection rather
				// than add to it.
				chooseNianjiIds.clear();
				mMyGradeHasChecked = mCheckedResult;
				Grade o;
				String chooseNianji = "";
				// The loop bound is the global grade list size, so the returned array must be at
				// least that long. Each true index picks the grade at the same position. For
				// example, {true,false,true} over grades A,B,C gives the label "A C " and the ids
				// A and C.
				for (int nIndex = 0; nIndex < GlobalConfig.getInstance().gradeList.size(); nIndex++) {
					if (mMyGradeHasChecked[nIndex]) {
						o = GlobalConfig.getInstance().gradeList.get(nIndex);
						chooseNianji += o.grade_name + " ";
						chooseNianjiIds.add(o);
					}
				}
				System.out.println("选中年级：" + chooseNianji);
				nianJiBalueTv.setText(chooseNianji);
			}
		} else {
			// Every request code other than 2015, including image picks, is handled by
			// chooseImageHelper.
			chooseImageHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void initViews() {
		nameEt = (EditText) findViewById(R.id.nameEt);
		jiageEt = (EditText) findViewById(R.id.jiageTv);
		manRb = (RadioButton) findViewById(R.id.manRb);
		womanRb = (RadioButton) findViewById(R.id.womanRb);
		phoneEt = (EditText) findViewById(R.id.phoneEt);
		kecTjVaTvTv = (TextView) findViewById(R.id.kecTjVaTvTv);
		nianJiBalueTv = (TextView) findViewById(R.id.nianJiBalueTv);
		nianJiBalueTv.setOnClickListener(this);
		jiaofeiTjVauleTv = (TextView) findViewById(R.id.jiaofeiTjVauleTv);
		jiaofeiTjVauleTv.setOnClickListener(this);
		adressEt = (EditText) findViewById(R.id.adressEt);
		head_image = (ImageView) findViewById(R.id.head_image);
		BitmapFactory.decodeResource(getResources(), R.drawable.hugh);
		head_image.setOnClickListener(this);
		// Male is preselected, so contact_sex is "1" unless the other button is checked.
		manRb.setChecked(true);
		delBtn = (Button) findViewById(R.id.delBtn);
		findViewById(R.id.lineTemp).setVisibility(View.GONE);
		delBtn.setOnClickListener(this);
		// The delete button is hidden on this screen; if it were shown, onClick would route it to
		// delContactOp.
		delBtn.setVisibility(View.GONE);
	}

	@Override public String getHeadRightText() {
		return "完成";
	}

	@Override public void onHeadRightTextClick() {
		// Only the name is required; the other fields are sent as typed, even when empty.
		if (!TextUtils.isEmpty(nameEt.getText().toString())) {
			addContactor();
		} else {
			GlobalUtil.showToast(this, "请输入姓名");
		}
	}

	public void addContactor() {
		RequestParams params = new RequestParams();
		params.put("contact_name", nameEt.getText().toString());
		params.put("contact_phone", phoneEt.getText().toString());
		params.put("contact_address", adressEt.getText().toString());
		params.put("price_per_hour", GlobalUtil.convertYuanTofen(jiageEt.getText().toString()));
		if (GlobalUtil.isListEmpty(chooseNianjiIds)) {
			params.put("grade_id", "");
		} else {
			Grade o;
			// Builds a bracketed id list. For ids 3 and 7, the loop gives "[3,7," and the
			// substring drops the trailing comma to give "[3,7]". This branch runs only for a
			// non-empty list, so there is always a comma to drop.
			String tagStr = "[";
			for (int i = 0; i < chooseNianjiIds.size(); i++) {
				o = chooseNianjiIds.get(i);
				tagStr = tagStr + o.grade_id + ",";
			}
			tagStr = tagStr.substring(0, tagStr.length() - 1) + "]";
			params.put("grade_id", tagStr);
		}
		// Any state other than male checked is sent as "2".
		if (manRb.isChecked()) {
			params.put("contact_sex", "1");
		} else {
			params.put("contact_sex", "2");
		}
		NetOpHelp.post(this, "contacts/add", params, new BaseNetJsonOper<CommonResult>(this) {
			@Override public void onSuccess(String rawJsonResponse, CommonResult response) {
				GlobalUtil.showToast(AddContactInputActivity.this, "更新信息成功");
				setResult(RESULT_OK);
				AddContactInputActivity.this.finish();
			}

			@Override public Class<CommonResult> getTClass() {
				return CommonResult.class;
			}
		}, true);
	}

	/**
	 * data must not be null, because its contact_id is read directly; on success the result is
	 * RESULT_OK and the screen closes.
	 */
	public void delContactOp(ContactInfo data) {
		RequestParams params = new RequestParams();
		params.put("contact_id", data.contact_id);
		NetOpHelp.post(this, "contacts/del", params, new BaseNetJsonOper<CommonResult>(this) {
			@Override public void onSuccess(String rawJsonResponse, CommonResult response) {
				GlobalUtil.showToast(AddContactInputActivity.this, "删除成功");
				setResult(RESULT_OK);
				AddContactInputActivity.this.finish();
			}

			@Override public Class<CommonResult> getTClass() {
				return CommonResult.class;
			}
		}, true);
	}

	/**
	 * Only the first file is sent. If it cannot be opened, the exception is logged and the request
	 * is still posted without a file.
	 */
	public void uploadMethod(File[] files) {
		if (files != null) {
			RequestParams params = new RequestParams();
			params.put("token", UserInfo.getInstantce().token);
			params.put("contact_id", UserInfo.getInstantce().token);
			try {
				params.put("file", files[0]);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			NetOpHelp.post(this, "user/uploadAvatar", params, new BaseNetJsonOper<CommonResult>(this) {
				@Override public void onSuccess(String rawJsonResponse, CommonResult response) {

				}

				@Override public Class<CommonResult> getTClass() {
					return CommonResult.class;
				}
			}, true);
		}
	}

	/**
	 * Passes the contact under "d", which onCreate reads back into dataBean.
	 */
	public static void startActivityd(BaseActivity activity, ContactInfo d) {
		Intent intent = new Intent(activity, AddContactInputActivity.class);
		intent.putExtra("d", d);
		activity.startActivity(intent);
	}

	/**
	 * Grades chosen in the picker; replaced on each picker result and read by addContactor to
	 * build grade_id.
	 */
	private ArrayList<Grade> chooseNianjiIds = new ArrayList<Grade>();
	private ArrayList<String> urlList = new ArrayList<String>();// 用于发送服务器的最终完整的文件名集合

	/**
	 * When the helper calls back, the files it holds are posted through uploadMethod.
	 */
	private void uploadImage() {
		chooseImageHelper.upLoadImage(new ChooseImageHelper.OnUploadLisenter() {
			@Override public void upLoadImageAfter(RequestParams params) {
				params = new RequestParams();
				uploadMethod(chooseImageHelper.files);
			}
		});
	}

	@Override public void onClick(View v) {
		if (v == delBtn) {
			delContactOp(dataBean);
		} else if (v == nianJiBalueTv) {
			Intent intent = new Intent();
			intent.setClass(this, MyGradeActivity.class);

			Bundle mBundle = new Bundle();

			// Sends the current checked flags so the picker reopens with the previous selection.
			mBundle.putBooleanArray(getResources().getString(R.string.my_grade_has_check_array), mMyGradeHasChecked);

			intent.putExtra(getResources().getString(R.string.my_grade_has_check_bundle), mBundle);

			// 2015 matches the branch in onActivityResult that reads the grade result.
			startActivityForResult(intent, 2015);
		} else if (v == head_image) {
			chooseImageHelper.showPopoPhone();
		}
	}

	/**
	 * Sized from the global grade list when the activity is constructed; every entry starts false.
	 */
	private boolean[] mMyGradeHasChecked = new boolean[GlobalConfig.getInstance().gradeList.size()];
}
