/*
 * Runs a screen for composing and publishing a post made of text, an optional contact phone,
 * chosen areas, one tag, courses, grades and images. onCreate clears the choice flags on the
 * shared GlobalConfig area and tag lists, and initViews wires the grids and click handlers. Each
 * selection is kept in fields: chooseArea, chooseTags, chooseCourses and chooseNianjiIds, plus the
 * flag arrays mcourseList and mMyGradeHasChecked. fabuOp checks the input, turns the fields into
 * bracketed id strings in RequestParams and waits for the image helper's callback before posting
 * to "posts/add". A successful post sets FragmentThree.ISNEEDREFLUSH and closes the screen.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import app.sydalia.com.lessionadd.adapter.AreaAdapter;
import app.sydalia.com.lessionadd.adapter.TagAdapter;
import app.sydalia.com.lessionadd.bean.Area;
import app.sydalia.com.lessionadd.bean.CommonResult;
import app.sydalia.com.lessionadd.bean.Course;
import app.sydalia.com.lessionadd.bean.Grade;
import app.sydalia.com.lessionadd.bean.LoginResult;
import app.sydalia.com.lessionadd.bean.MyUserInfo;
import app.sydalia.com.lessionadd.bean.Tag;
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
 * 发布动态
 */
public class SendDynamicActivity extends BaseTitleActivity implements View.OnClickListener {

	/**
	 * Holds the chosen image paths; in the grid, the last cell of adapter.filepaths is the
	 * add-image cell.
	 */
	private BaoXiuAdapter adapter;
	private GridView wuye_capture_gv;
	private TextView leftHeadTv, rightHeadTv;
	private EditText contentEt, phoneEt;
	/**
	 * Toggled by leftHeadTv (public) and rightHeadTv (hidden); when false, fabuOp sends an empty
	 * phone value.
	 */
	private boolean isShow = true;// true 为公开电话，false 为不公开电话
	private ChooseImageHelper chooseImageHelper;
	private AreaAdapter araAdapter;
	private TagAdapter tagAdapter;
	/**
	 * Mirrors the isChoose flags of the shared area list, in click order, and that order becomes
	 * the order of ids sent as "areas".
	 */
	private ArrayList<Area> chooseArea = new ArrayList<>();
	
	private EditText tv_content;
	private TextView keMuIvValue;
	private TextView nianjiTvValue;
	private Button fabuBtn;
	
	private ArrayList<String> urlList = new ArrayList<String>();
	/**
	 * Blocks repeated fabuBtn taps; set back to true 1000 ms after each accepted tap.
	 */
	private boolean canClick = true;
	
	/**
	 * Sized once from courseList, indexed through CommonChooseActivity.getIndex, and handed back
	 * to the course chooser so earlier picks show as checked.
	 */
	private boolean[] mcourseList = new boolean[GlobalConfig.getInstance().courseList.size()];// 课程的选择结果，用于清空数据时候使用，将所有的选项变为没选择
	/**
	 * Replaced wholesale by the array MyGradeActivity returns; onActivityResult reads it up to
	 * gradeList.size(), so that array must be at least that long.
	 */
	private boolean[] mMyGradeHasChecked = new boolean[GlobalConfig.getInstance().gradeList.size()];

	public static void startActivity(Activity activity) {
		Intent it = new Intent(activity, SendDynamicActivity.class);
		activity.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reset on entry and set to true only after a successful post.
		FragmentThree.ISNEEDREFLUSH = false;
		setContentView(R.layout.activity_fatie);
		initToolBar("发帖子");
		initViews();
		// The area and tag lists are shared singletons, so flags left from an earlier visit would
		// show as selected while chooseArea and chooseTags start empty; the adapters built in
		// initViews read these same objects, so they display the reset state.
		List<Area> areaList = GlobalConfig.getInstance().areaList;
		if(!GlobalUtil.isListEmpty(areaList)){
			// 有数据，则先将所有的地点设置为没选中
			for (int i = 0; i < areaList.size(); i++) {
				Area tag = areaList.get(i);
				tag.isChoose = false;
			}
		}
		
		List<Tag> tagList = GlobalConfig.getInstance().tagList;
		if(!GlobalUtil.isListEmpty(tagList)){
			// 有数据，则先将所有的标签设置为没选中
			for (int i = 0; i < tagList.size(); i++) {
				Tag tag = tagList.get(i);
				tag.isChoose = false;
			}
		}

	}

	public void initViews() {
		adapter = new BaoXiuAdapter(this);
		wuye_capture_gv = (GridView) findViewById(R.id.wuye_capture_gv);

		View nian = findViewById(R.id.nianjiLy);
		nianjiTvValue = (TextView)findViewById(R.id.nianjiTvValue);
		
		fabuBtn = (Button)findViewById(R.id.fabuBtn);
		leftHeadTv = (TextView) findViewById(R.id.leftHeadTv);
		rightHeadTv = (TextView) findViewById(R.id.rightHeadTv);
		leftHeadTv.setOnClickListener(this);
		rightHeadTv.setOnClickListener(this);
		fabuBtn.setOnClickListener(this);
		
		contentEt = (EditText) findViewById(R.id.tv_content);
		phoneEt = (EditText) findViewById(R.id.phoneEt);
		MyUserInfo instantce = MyUserInfo.getInstantce();
		// Prefills the phone from the logged-in user's cellphone; the user may edit it before
		// posting.
		phoneEt.setText(instantce.cellphone);

		keMuIvValue = (TextView)findViewById(R.id.keMuIvValue);
		nian.setOnClickListener(this);
		View kemuLy = findViewById(R.id.kemuLy);
		kemuLy.setOnClickListener(this);
		
		
		wuye_capture_gv.setAdapter(adapter);
		chooseImageHelper = new ChooseImageHelper(this, adapter);
		wuye_capture_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 最后一项为添加图片
				if (position == adapter.filepaths.size() - 1) {

					chooseImageHelper.showPopoPhone();
				}

			}

		});
		
		GridView areaGv = (GridView)findViewById(R.id.gridView_area);
		araAdapter = new AreaAdapter(this, GlobalConfig.getInstance().areaList);
		areaGv.setAdapter(araAdapter);
		areaGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicking an area toggles it: a first click adds it to chooseArea and flags it, a
				// second click removes it.
				Area tag = GlobalConfig.getInstance().areaList.get(position);
				if(chooseArea.contains(tag)){
					// 当前选中了，取消选中
					tag.isChoose = false;
					chooseArea.remove(tag);
				}else{
					// 当前没有选中，选中
					tag.isChoose = true;
					chooseArea.add(tag);
				}
				araAdapter.notifyDataSetChanged();
			}
		});

		GridView tagGv = (GridView)findViewById(R.id.gridView_tag);
		tagAdapter = new TagAdapter(this, GlobalConfig.getInstance().tagList);
		tagGv.setAdapter(tagAdapter);
		tagGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Single-select: every flag is cleared and the clicked tag is flagged, and
				// clicking the chosen tag again keeps it chosen, so once a tag is picked there is
				// always one.
				List<Tag> tagList = GlobalConfig.getInstance().tagList;
				Tag tag = tagList.get(position);
				
				// 先将所有标签设置为没选中
				for (int i = 0; i < tagList.size(); i++) {
					Tag t = tagList.get(i);
					t.isChoose = false;
				}
				// 当前是否被选中
				if(chooseTags != tag){
					// 当前用户选中的不是上次选中的标签，则选中新的标签
					chooseTags = tag;
					chooseTags.isChoose = true;
				}else{
					// 否则说明之前用户选中过这个标签，保持选中
					chooseTags.isChoose = true;
				}
				tagAdapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	public String getHeadRightText() {
		return "发布";
	}
	@Override
	public void onHeadRightTextClick() {
		fabuOp();
	}
	
	// 用户选择的年级
	private ArrayList<Grade> chooseNianjiIds = new ArrayList<Grade>();
	/**
	 * Stays null until a tag is clicked; fabuOp refuses to post while it is null.
	 */
	private Tag chooseTags;
	/**
	 * Either empty or a bracketed id list such as "[3,7]".
	 */
	private String chooseCourses = "";
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 2015 matches the request started from nianjiLy. If data is null the exception is caught
		// and booleanArray stays null, so the earlier selection is kept. Example: grades A, B, C
		// with {true,false,true} give the label "A C " and chooseNianjiIds [A, C].
		if(requestCode == 2015){
			boolean[] booleanArray = null;
			try {
				booleanArray = data.getBooleanArrayExtra(getResources().getString(R.string.my_grade_has_check_result));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(booleanArray != null){
				// 说明假定年级数据阵列有效
				chooseNianjiIds.clear();
				mMyGradeHasChecked = booleanArray;
				String chooseNianji = "";
				for (int nIndex = 0; nIndex < GlobalConfig.getInstance().gradeList.size(); nIndex++) {
					if(mMyGradeHasChecked[nIndex]){
						// 用户选择了
						Grade grade = GlobalConfig.getInstance().gradeList.get(nIndex);
						chooseNianji += grade.grade_name + " ";
						chooseNianjiIds.add(grade);
					}
				}
				System.out.println("选中年级" + chooseNianji);
				nianjiTvValue.setText(chooseNianji);
			}
		}else{
			// 用户选择图片
			chooseImageHelper.onActivityResult(requestCode, resultCode, data);
		}
		
		
	}

	/**
	 * Posts only files[0], together with the user token, to "user/uploadAvatar"; it returns early
	 * if the file cannot be opened, and the success handler does nothing.
	 */
	public void uploadMethod(File[] files, String uploadHost) {

		if (files != null) {
			// 说明使用了图片

			RequestParams params = new RequestParams();
			params.put("token", UserInfo.getInstantce().token);

			try {
				params.put("file", files[0]);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			}
			
			NetOpHelp.post(this, "user/uploadAvatar", params,
					new BaseNetJsonOper<CommonResult>(this) {

						@Override
						public void onSuccess(String responseString,
								CommonResult less) {
							
						}

						@Override
						public Class<CommonResult> getTClass() {
							return CommonResult.class;
						}
					}, true);

		}
	}

	/**
	 * Filled by fabuOp and completed inside the upload callback, which adds "file[]" before
	 * posting.
	 */
	private RequestParams params;
	/**
	 * 发布帖子
	 */
	private void fabuOp() {
		// checkData returns true, so the real checks are the content and tag checks below.
		if (!checkData()) {
			return;
		}
		params = new RequestParams();
		if(!GlobalUtil.checkEt(contentEt, "请输入内容")){
			return;
		}
		if(chooseTags == null){
			GlobalUtil.showToast(this, "请选择标签");
			return;
		}
		if(TextUtils.isEmpty(chooseCourses)){
			params.put("courses", "[]");
		}else{
			params.put("courses", chooseCourses);
		}
		params.put("content", contentEt.getText().toString());
		// Only one tag is sent, wrapped as a list, e.g. tag_id 5 becomes "[5]".
		params.put("tags", "[" + chooseTags.tag_id + "]");
		if(isShow){
			// 用户选择了公开
			params.put("phone", phoneEt.getText().toString());
		}else{
			// 用户选择了不公开
			params.put("phone", "");
		}

		// The empty case is handled apart because trimming the last character of "[" would drop
		// the bracket.
		if(GlobalUtil.isListEmpty(chooseArea)){
			params.put("areas", "[]");
		}else{
			// 用户选中了范围
			String tagStr = "[";
			for (int i = 0; i < chooseArea.size(); i++) {
				Area area = chooseArea.get(i);
				tagStr += area.area_id + ",";
			}
			tagStr = tagStr.substring(0, tagStr.length() - 1);
			tagStr += "]";
			params.put("areas", tagStr);
		}
		
		if(GlobalUtil.isListEmpty(chooseNianjiIds)){
			params.put("grades", "[]");
		}else{
			// 用户选中了年级
			String tagStr = "[";
			for (int i = 0; i < chooseNianjiIds.size(); i++) {
				Grade grade = chooseNianjiIds.get(i);
				tagStr += grade.grade_id + ",";
			}
			tagStr = tagStr.substring(0, tagStr.length() - 1);
			tagStr += "]";
			params.put("grades", tagStr);
		}
		
		
		// The post is sent only from this callback, once the helper has handled the images; the
		// callback's own parms argument is ignored in favour of the params field.
		chooseImageHelper.upLoadImage(new ChooseImageHelper.OnUploadLisenter() {
			@Override
			public void upLoadImageAfter(RequestParams parms) {
				try {
					// With no images an empty "file[]" is sent; if a chosen file is missing, the
					// FileNotFoundException shows a toast and nothing is posted.
					if(chooseImageHelper.files == null || chooseImageHelper.files.length == 0){
						// 说明用户没选图片
						params.put("file[]", "");
					}else{
						params.put("file[]", chooseImageHelper.files);
					}
					NetOpHelp.post(SendDynamicActivity.this, "posts/add", params,
							new BaseNetJsonOper<LoginResult>(SendDynamicActivity.this) {
						@Override
						public void onSuccess(String responseString,
								LoginResult less) {
							GlobalUtil.showToast(SendDynamicActivity.this, "发布成功");
							// Tells FragmentThree a new post exists before this screen closes.
							FragmentThree.ISNEEDREFLUSH = true;
							SendDynamicActivity.this.finish();
						}
						
						@Override
						public Class<LoginResult> getTClass() {
							return LoginResult.class;
						}
					}, true,false);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					GlobalUtil.showToast(SendDynamicActivity.this, "图片文件不存在");
				}
			}
		});
	}

	private boolean checkData() {
		return true;
	}

	@Override
	public void onClick(View v) {
		// The two header labels act as a two-way switch: the chosen one turns blue with white
		// text, the other white with black text.
		if (v == leftHeadTv) {
			isShow = true;
			rightHeadTv.setTextColor(getResources().getColor(R.color.textBlack));
			leftHeadTv.setTextColor(Color.WHITE);
			
			leftHeadTv.setBackgroundColor(getResources().getColor(
					R.color.colorblue));
			rightHeadTv.setBackgroundColor(Color.WHITE);

		} else if (v == rightHeadTv) {
			isShow = false;
			leftHeadTv.setTextColor(getResources().getColor(R.color.textBlack));
			rightHeadTv.setTextColor(Color.WHITE);
			
			
			rightHeadTv.setBackgroundColor(getResources().getColor(
					R.color.colorblue));
			leftHeadTv.setBackgroundColor(Color.WHITE);

		} else if (v == fabuBtn) {
			// The reset is posted on leftHeadTv's handler and runs after 1000 ms whether or not
			// the request has finished.
			if (canClick) {
				canClick = false;
				fabuOp();
				leftHeadTv.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						canClick = true;
					}
				}, 1000);
			}
		}
		
		else if (v.getId() == R.id.kemuLy) {
			// 选择课程
			CommonChooseActivity.startActivity(this, "科目",
					CommonChooseActivity.CommonChoose.changecourseList(GlobalConfig.getInstance().courseList),
					new CommonChooseActivity.OnGetChoose() {
				@Override
				public void onGetChooseLisenter(ArrayList<CommonChooseActivity.CommonChoose> chooseList) {
					// 将所有的勾全部变成false，然后通过下面的作用，将得到的course变为true
					FragmentThree.setNoChooes(mcourseList);
					
					// An empty choice clears chooseCourses and the course label, then returns
					// here.
					if(GlobalUtil.isListEmpty(chooseList)){
						System.out.println("用户没选选择：");
						chooseCourses = "";
						keMuIvValue.setText("");
						return;
					}
					
					String str = "";
					chooseCourses = "[";
					for (int i = 0; i < chooseList.size(); i++) {
						CommonChooseActivity.CommonChoose choose = chooseList.get(i);
						Course course = (Course)choose.orginData;
						System.out.println("用户选择：" + course.toString());
						str += course.course_name + " ";
						
						// Marks the picked course's position so the chooser preselects it next
						// time.
						int index = CommonChooseActivity.getIndex(course);
						mcourseList[index] = true;
						chooseCourses += course.course_id + ",";
					}
					// Drops the trailing comma, e.g. ids 3 and 7 give "[3,7]", while the label
					// reads the names separated by spaces.
					chooseCourses = chooseCourses.substring(0, chooseCourses.length() - 1);
					chooseCourses += "]";
					
					keMuIvValue.setText(str);
				}
			}, mcourseList);
		
		} 
		else if (v.getId() == R.id.nianjiLy) {
			// 我的年级选择器
			Intent intent = new Intent();
			intent.setClass(this, MyGradeActivity.class);
			// 用于存放年级的是否被选中的情况
			Bundle bundle = new Bundle();
			
			// Passes the current grade flags inside a bundle so MyGradeActivity can preselect
			// them; the answer comes back in onActivityResult under code 2015.
			bundle.putBooleanArray(getResources().getString(R.string.my_grade_has_check_array), mMyGradeHasChecked);
			intent.putExtra(getResources().getString(R.string.my_grade_has_check_bundle), bundle);
			startActivityForResult(intent, 2015);
		}
	}


}
