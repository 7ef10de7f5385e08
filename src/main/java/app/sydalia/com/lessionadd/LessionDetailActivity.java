/*
 * Edits one existing lesson passed in as a serialized LessionBean. onCreate fills the form from it
 * and initTime seeds the weekday and time state. The hourly price (jiageEt) and the per-session
 * amount (dangciTv) are linked through the day_start_time/day_end_time span: editing the amount
 * recomputes the price, and time changes or setup recompute the amount with dangciNo set so the
 * amount's watcher skips that echo. Times are picked in a bottom popup of five wheels whose
 * indexes map into days, timesHour and timesFen. Saving first uploads newly chosen pictures when
 * there are any, then posts schedule/update with old and new image ids, and finishes on success.
 */
package app.sydalia.com.lessionadd;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import app.sydalia.com.lessionadd.adapter.JustImageAdapter;
import app.sydalia.com.lessionadd.bean.ContactInfo;
import app.sydalia.com.lessionadd.bean.ImageResult;
import app.sydalia.com.lessionadd.bean.ImagesBean;
import app.sydalia.com.lessionadd.bean.LessionBean;
import app.sydalia.com.lessionadd.bean.LoginResult;
import app.sydalia.com.lessionadd.contact.UmpContactItem;
import app.sydalia.com.lessionadd.frg.FragmentOne;
import app.sydalia.com.lessionadd.net.BaseNetJsonOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;
import app.sydalia.com.lessionadd.view.CustomDialog;

import com.brarotro.common.imagechoose.BaoXiuAdapter;
import com.brarotro.common.imagechoose.ChooseImageHelper;
import com.brarotro.common.imagechoose.ChooseImageHelper.OnUploadLisenter;
import com.brarotro.common.util.DipPixChange;
import com.brarotro.common.util.GlobalUtil;
import com.loopj.android.http.RequestParams;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class LessionDetailActivity extends BaseTitleActivity implements
		OnClickListener {

	/**
	 * Hour labels for the start and end wheels; wheel index i stands for hour 6 + i, so index 2 is
	 * "08" and index 17 is "23". getHourFormTime returns hour minus 5, and callers subtract 1 to
	 * turn that back into an index.
	 */
	public static final String[] timesHour = { "06", "07", "08", "09", "10",
			"11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21",
			"22", "23" };
	/**
	 * Minute labels in 5-minute steps; index i is minute 5 * i, the inverse of
	 * getHourFormTimeFen's minutes / 5.
	 */
	public static final String[] timesFen = { "00", "05", "10", "15", "20",
			"25", "30", "35", "40", "45", "50", "55" };
	private WheelView leftWheel;
	private Dialog dialog;
	private EditText jiageEt;
	private WheelView wheel1;
	private WheelView rightWheel;
	private WheelView wheel3;
	private WheelView wheel4;
	private BaoXiuAdapter adapter;
	private ChooseImageHelper chooseImageHelper;
	private GridView wuye_capture_gv;
	private JustImageAdapter justImageAdapter;
	private GridView justShowGridView;
	private View rootView;
	private int height;
	private int width;
	private EditText adressEt;
	private EditText nameEt;
	private RadioButton meizhouRb;
	private RadioButton yiciRb;
	private ImageView xiangQinIv;
	private EditText contentEt;
	private EditText phoneEt;
	private View xiangqinLy;
	private TextView xiangqinTv;

	/**
	 * 1-based hour positions (hour minus 5) and minute indexes. initTime overwrites them from the
	 * lesson, and makePopupWindow reads them to seed the wheels.
	 */
	private int startTime = 1;
	private int startTimeFen = 0;
	private int endTime = 2;
	private int endTimeFen = 0;
	private TextView timeTv;
	/**
	 * The lesson being edited, read from the "date" extra; onCreate dereferences it right away and
	 * most methods read it later.
	 */
	private LessionBean dataIn;
	private boolean isSelectTime;
	boolean jiageEtNo = false;
	/**
	 * Set just before code writes dangciTv, so its watcher skips that one change instead of
	 * deriving a new hourly price from it; the watcher clears it again.
	 */
	boolean dangciNo = false;
	private EditText tv_content;
	public String date;
	/**
	 * Lesson span as "HH:mm". Both price conversions scale by it, updateTimeView replaces it when
	 * the user confirms new times, and the update request sends it.
	 */
	public String day_start_time;
	public String day_end_time;
	private EditText dangciTv;
	private TextView shangkeTv;

	/**
	 * Opens the editor for an existing lesson; the bean travels as a Serializable extra under
	 * "date", the key onCreate reads.
	 */
	public static void startActivity(Context context,LessionBean date) {
		Intent intent = new Intent(context, LessionDetailActivity.class);
		intent.putExtra("date", date);
		context.startActivity(intent);
	}
	
	/**
	 * Puts the day as a yyyyMMdd string under "date", plus hour positions startTime and endTime,
	 * which onCreate reads with defaults 1 and 3.
	 */
	public static void startActivity(Context context, Date date, int startTime,int endTime) {
		Intent intent = new Intent(context, LessionDetailActivity.class);
		intent.putExtra("date", new SimpleDateFormat("yyyyMMdd").format(date));
		intent.putExtra("startTime", startTime);
		intent.putExtra("endTime", endTime);
		context.startActivity(intent);
	}

	/**
	 * Opens the time picker; onClick sends taps on timeTv here.
	 */
	public void testTime(View view) {
		toSetTime();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addlession_detail);
		initToolBar("编辑课程");
		dataIn = (LessionBean) getIntent().getSerializableExtra("date");
		
		// Positions are 1-based: the defaults 1 and 3 map to wheel indexes 0 and 2, that is 06 and
		// 08. initTime only uses them to validate a span and then replaces them.
		startTime = getIntent().getIntExtra("startTime", 1);
		endTime = getIntent().getIntExtra("endTime", 3);
		
		System.out.println("传入时间："+dataIn.toString());
		// initViews must run first: it sets day_start_time, day_end_time and timeTv, which
		// initTime's updateTimeView and setText use.
		initViews();
		initTime();
		System.out.println("科目长度:"+GlobalConfig.getInstance().courseList.size());
		
	}

	private void initTime() {
		try {
			isSelectTime = true;
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			String date = dataIn.date;
			Date inDate = sf.parse(date);
			Calendar inC = Calendar.getInstance();
			inC.setTime(inDate);
			// DAY_OF_WEEK runs Sunday = 1 through Saturday = 7, while days starts at Monday. So
			// Monday (2) becomes index 0 and Sunday becomes 6; a Thursday (5) gives 3, "周四".
			int week = inC.get(Calendar.DAY_OF_WEEK);

			System.out.println("2当前星期：" + week);

			int currentItemLeft = 0;
			if (week == 1) {// 星期天
				currentItemLeft = 6;
			} else {
				currentItemLeft = (week - 2);
			}

			System.out.println("移动的开始位置" + startTime + "移动的结束位置" + endTime);

			// Intent positions are 1-based and wheels 0-based; with the default startTime 1 and
			// endTime 3 this checks 06:00 against 08:00.
			int currentItem1Hour = startTime - 1;
			int currentItem1Fen = 0;
			int currentItem2Hour = endTime - 1;
			int currentItem2Fen = 0;

			// With isFrist true this only checks start < end and recomputes dangciTv from the
			// current hourly price. On an invalid span it toasts and returns, skipping that
			// recompute.
			updateTimeView(currentItemLeft, currentItem1Hour, currentItem1Fen,
					currentItem2Hour, currentItem2Fen, true);

			// The label uses the lesson's own times cut to HH:mm, not the intent positions checked
			// above.
			timeTv.setText("(" + days[currentItemLeft] + ")"
					+ getHm(dataIn.day_start_time) + "-"
					+ getHm(dataIn.day_end_time));
			
			// Replaced with the lesson's stored times so the picker opens on them; 08:35 gives
			// startTime 3 and startTimeFen 7.
			startTime = getHourFormTime(dataIn.day_start_time);
			endTime = getHourFormTime(dataIn.day_end_time);

			startTimeFen  = getHourFormTimeFen(dataIn.day_start_time);
			endTimeFen  = getHourFormTimeFen(dataIn.day_end_time);
			
		} catch (Exception e) {
			// A parse failure or bad index lands here, leaving the label and the wheel seeds as
			// they were.
			e.printStackTrace();
		}
	}

	/**
	 * Turns "HH:mm" into a 1-based position in timesHour: 09:xx gives 4, which the wheel shows at
	 * index 3 as "09". Hours before 06 clamp to 1, the first entry.
	 */
	private int getHourFormTime(String day_start_time) throws ParseException {
		SimpleDateFormat s = new SimpleDateFormat("HH:mm");
		Date parse = s.parse(day_start_time);
		int hours = parse.getHours();
		
		int r = hours - 5; 
		if(r <= 0){
			r = 1 ;
		}
		return r;
	}
	
	/**
	 * Turns the minutes of "HH:mm" into a timesFen index by truncating minutes / 5: 37 gives 7,
	 * shown as "35".
	 */
	private int getHourFormTimeFen(String day_start_time) throws ParseException {
		SimpleDateFormat s = new SimpleDateFormat("HH:mm");
		Date parse = s.parse(day_start_time);
		int hours = parse.getMinutes();
		
		int r =(int) (hours/5.0) ; 
		if(r <= 0){
			r = 0 ;
		}
		return r;
	}


	/**
	 * Cuts an "HH:mm:ss" value to "HH:mm", so "08:30:00" becomes "08:30". Null and strings of six
	 * characters or fewer are returned unchanged.
	 */
	public static String getHm(String Hms) {
		if (Hms != null && Hms.length() > 6) {
			return Hms.substring(0, 5);
		}
		return Hms;
	}

	/**
	 * Binds every view, fills the form from dataIn and registers listeners. It runs before
	 * initTime, which relies on the fields set here.
	 */
	public void initViews() {
		rootView = findViewById(R.id.rootViewLy);
		shangkeTv = (TextView) findViewById(R.id.shangkeTv);
		nameEt = (EditText) findViewById(R.id.nameEt);
		adressEt = (EditText) findViewById(R.id.adressEt);
		meizhouRb = (RadioButton) findViewById(R.id.meizhouRb);
		yiciRb = (RadioButton) findViewById(R.id.yiciRb);

		jiageEt = (EditText) findViewById(R.id.jiageEt);
		View addPersonIb = findViewById(R.id.addPersonIb);
		addPersonIb.setOnClickListener(this);

		contentEt = (EditText) findViewById(R.id.contentEt);
		phoneEt = (EditText) findViewById(R.id.phoneEt);

		findViewById(R.id.xiangqinAllLy).setOnClickListener(this);
		xiangqinTv = (TextView) findViewById(R.id.xiangqinTv);
		dangciTv = (EditText) findViewById(R.id.dangciTv);
		// 监视文本变化
		dangciTv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Typing a session amount recomputes the hourly price as amount / hours of the
				// current span. A programmatic write flagged by dangciNo is skipped once and the
				// flag reset.
				if (dangciNo) {
					dangciNo = false;
				}else{
					String price = GlobalUtil.convertYuanTofen(s.toString());
					updateJgJiage(price);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				System.out.println("设置金额当次变化:" + s.toString());
			}

		});

		xiangqinLy = findViewById(R.id.xiangqinLy);
		xiangQinIv = (ImageView) findViewById(R.id.xiangQinIv);
		xiangqinTv.setOnClickListener(this);
		shangkeTv.setOnClickListener(this);
		timeTv = (TextView) findViewById(R.id.timeTv);
		timeTv.setOnClickListener(this);

		adapter = new BaoXiuAdapter(this);
		adapter.setIsDeletAble(true);
		wuye_capture_gv = (GridView) findViewById(R.id.wuye_capture_gv);
		wuye_capture_gv.setAdapter(adapter);
		chooseImageHelper = new ChooseImageHelper(this, adapter);
		chooseImageHelper.setIsDeletAble(true);
		wuye_capture_gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The last grid position is treated as the add-picture cell, so only a tap there
				// opens the photo chooser; taps on pictures do nothing here.
				int size = adapter.filepaths.size() - 1;
				if (position == size) {
					chooseImageHelper.showPopoPhone();
				}
			}
		});

		nameEt.setText(dataIn.contact_name);
		phoneEt.setText(dataIn.contact_phone);
		jiageEt.setText(GlobalUtil.convertFenToYuan(dataIn.price_per_hour, false));
		// Posted, so it runs after onCreate returns. That is after initTime's updateDcJiage, so
		// dataIn.class_fee is the session amount left showing. dangciNo keeps the watcher from
		// deriving the hourly price from it: both show as the lesson keeps them.
		jiageEt.post(new Runnable() {
			@Override
			public void run() {
				System.out.println("设置当次价格："+dataIn.class_fee);
				dangciNo = true;
				dangciTv.setText(GlobalUtil.convertFenToYuan(dataIn.class_fee,false));
			}
		});

		// Must be set before updateDcJiage below, which returns early when either is empty.
		day_start_time = getHm(dataIn.day_start_time);
		day_end_time = getHm(dataIn.day_end_time);
		String price = GlobalUtil.convertYuanTofen(jiageEt.getText()
				.toString());
		updateDcJiage(price);

		adressEt.setText(dataIn.contact_address);
		contentEt.setText(dataIn.comment);
		if (dataIn.isOnce()) {
			yiciRb.setChecked(true);
		} else {
			meizhouRb.setChecked(true);
		}
		// Completion state comes from the lesson; after this it changes only through
		// showHintDailgo.
		isShangke = dataIn.isShangke();
		udpateShangke();

		// Existing pictures go into oldImageList and a separate grid, and oldSize tells
		// chooseImageHelper how many there are. With no stored pictures, justShowGridView and
		// justImageAdapter stay null.
		if (!GlobalUtil.isListEmpty(dataIn.images)) {
			for (int i = 0; i < dataIn.images.size(); i++) {
				ImagesBean image = dataIn.images.get(i);
				oldImageList.add(image);
			}
			chooseImageHelper.oldSize = oldImageList.size();
			justShowGridView = (GridView) findViewById(R.id.justShowGridView);
			justImageAdapter = new JustImageAdapter(this, oldImageList, chooseImageHelper);
			justImageAdapter.setIsDeletAble(true);
			justShowGridView.setAdapter(justImageAdapter);
		}
		
		// Seeded from the lesson so a contact is set even when the picker is never opened; a pick
		// in onActivityResult replaces it.
		currentChooseContacter = new ContactInfo();
		currentChooseContacter.contact_name = dataIn.contact_name;
		currentChooseContacter.contact_id = dataIn.contact_id;

	}


	/**
	 * Inverse of updateDcJiage: hourly = session amount / span in hours. 15000 for 08:00-09:30 (90
	 * minutes, 1.5 h) gives 10000, and the int cast drops any fraction. Returns without change
	 * when the amount or either time is empty; a parse failure only prints the trace.
	 */
	private void updateJgJiage(String price) {
		if (TextUtils.isEmpty(price) || TextUtils.isEmpty(day_end_time)
				|| TextUtils.isEmpty(day_start_time)) {
			return;
		}

		SimpleDateFormat s = new SimpleDateFormat("HH:mm");

		try {
			Date end = s.parse(day_end_time);
			Date start = s.parse(day_start_time);
			long amountL = GlobalUtil.getSafeLong(price);

			long re = end.getTime() - start.getTime();
			int  MM  = (int) (re/1000.0/60.0);
			double scale = MM/60.0;
			System.out.println("选择的时间相差分钟:"+MM+"折合小时:"+scale);
			int dangci = (int) (amountL / scale);
			jiageEtNo = true;
			jiageEt.setText(GlobalUtil.convertFenToYuan(dangci+"", false));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private void updateImage() {

	}

	/**
	 * Session amount = hourly price times hours of the span: 10000 over 08:00-09:30 gives 15000,
	 * and over a 50-minute span (0.8333 h) gives 8333 after truncation. dangciNo is set before the
	 * write so the watcher does not turn the result back into an hourly price.
	 */
	private void updateDcJiage(String price) {
		if (TextUtils.isEmpty(price) || TextUtils.isEmpty(day_end_time)
				|| TextUtils.isEmpty(day_start_time)) {
			return;
		}

		SimpleDateFormat s = new SimpleDateFormat("HH:mm");

		try {
			Date end = s.parse(day_end_time);
			Date start = s.parse(day_start_time);

			long amountL = GlobalUtil.getSafeLong(price);

			long re = end.getTime() - start.getTime();
			int  MM  = (int) (re/1000.0/60.0);
			double scale = MM/60.0;
			System.out.println("选择的时间相差分钟:"+MM+"折合小时:"+scale);
			int dangci = (int) (amountL * scale);
			
			dangciNo = true;
			dangciTv.setText(GlobalUtil.convertFenToYuan(dangci+"", false));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1530 is handled as a contact pick; every other result goes to
		// chooseImageHelper for the photo flow. A pick that is not RESULT_OK leaves the form as it
		// is.
		if (requestCode == 1530) {
			if (resultCode == RESULT_OK) {
				UmpContactItem contactItem = (UmpContactItem) data
						.getSerializableExtra("data");
				// The picked item's orgintData must be a ContactInfo for this cast.
				currentChooseContacter = (ContactInfo) contactItem.orgintData;
				updateInfo(currentChooseContacter);
			}
		} else {
			chooseImageHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Overwrites name, hourly price, phone and address from the contact. No watcher is attached to
	 * jiageEt, so dangciTv keeps its old amount until the times change.
	 */
	private void updateInfo(ContactInfo currentChooseContacter) {
		
		nameEt.setText(currentChooseContacter.contact_name);
		jiageEt.setText(GlobalUtil.convertFenToYuan(currentChooseContacter.price_per_hour, false));
		phoneEt.setText(currentChooseContacter.contact_phone);
		adressEt.setText(currentChooseContacter.contact_address);
	}

	@Override
	public String getHeadRightText() {
		return "完成";
	}

	/**
	 * Asks for confirmation and validates. It uploads new pictures first when the picker adapter
	 * holds more than one item, since the last cell is the add cell; otherwise it saves directly.
	 * The upload success path then saves.
	 */
	@Override
	public void onHeadRightTextClick() {		
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("是否保存修改过的信息");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (!checkData()) {
							return;
						}
						if (adapter.getCount() > 1) {
							uploadImage();
						} else {
							requetUpdateLession();
						}

					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds a fresh popup and fresh wheels on every call and reassigns the wheel fields, so Done
	 * reads the wheels of the popup being shown.
	 */
	private PopupWindow makePopupWindow(Context cx) {
		final PopupWindow window = new PopupWindow(cx);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.pop_wheel, null);
		// 设置弹出窗体的View
		window.setContentView(contentView);

		Button cancelBtn = (Button) contentView.findViewById(R.id.cancelBtn);
		// 取消按钮
		cancelBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				window.dismiss();
			}
		});
		// 完成按钮
		Button doneBtn = (Button) contentView.findViewById(R.id.doneBtn);
		doneBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				window.dismiss();
				isSelectTime = true;

				// Wheel indexes go straight into updateTimeView, which indexes days, timesHour and
				// timesFen with them; isFrist false makes it store the new span and weekday.
				int currentItem1Hour = wheel1.getCurrentItem();
				int currentItem1Fen = rightWheel.getCurrentItem();
				int currentItem2Hour = wheel3.getCurrentItem();
				int currentItem2Fen = wheel4.getCurrentItem();
				int currentItemLeft = leftWheel.getCurrentItem();
				updateTimeView(currentItemLeft, currentItem1Hour,
						currentItem1Fen, currentItem2Hour, currentItem2Fen,
						false);
			}
		});

		leftWheel = (WheelView) contentView.findViewById(R.id.leftWheel);
		ArrayWheelAdapter<String> adapterLeft = new ArrayWheelAdapter<String>(
				this, days);
		adapterLeft.setTextSize(18);
		setAdpterStyle(adapterLeft);

		leftWheel.setDrawShadows(false);
		leftWheel.setRight(-DipPixChange.dip2px(this, 0.5f));
		leftWheel.setVisibleItems(3);
		leftWheel.setWheelBackground(R.drawable.back_whell);
		leftWheel.setViewAdapter(adapterLeft);

		wheel1 = (WheelView) contentView.findViewById(R.id.wheel1);
		ArrayWheelAdapter<String> adapterStart = new ArrayWheelAdapter<String>(
				this, timesHour);
		setAdpterStyle(adapterStart);
		wheel1.setViewAdapter(adapterStart);
		wheel1.setWheelBackground(R.drawable.back_whell);
		wheel1.setDrawShadows(false);
		wheel1.setVisibleItems(5);
		wheel1.setLeft(DipPixChange.dip2px(this, 0.5f));
		wheel1.setRight(-DipPixChange.dip2px(this, 0.5f));

		rightWheel = (WheelView) contentView.findViewById(R.id.wheel2);
		ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(
				this, timesFen);
		setAdpterStyle(adapter2);
		rightWheel.setViewAdapter(adapter2);
		rightWheel.setWheelBackground(R.drawable.back_whell);
		rightWheel.setDrawShadows(false);
		rightWheel.setVisibleItems(5);
		rightWheel.setLeft(DipPixChange.dip2px(this, 0.5f));

		wheel3 = (WheelView) contentView.findViewById(R.id.wheel3);
		ArrayWheelAdapter<String> adapter3 = new ArrayWheelAdapter<String>(
				this, timesHour);
		setAdpterStyle(adapter3);
		wheel3.setViewAdapter(adapter3);
		wheel3.setWheelBackground(R.drawable.back_whell);
		wheel3.setDrawShadows(false);
		wheel3.setVisibleItems(5);
		wheel3.setLeft(DipPixChange.dip2px(this, 0.5f));

		wheel4 = (WheelView) contentView.findViewById(R.id.wheel4);
		ArrayWheelAdapter<String> adapter4 = new ArrayWheelAdapter<String>(
				this, timesFen);
		setAdpterStyle(adapter4);
		wheel4.setViewAdapter(adapter4);
		wheel4.setWheelBackground(R.drawable.back_whell);
		wheel4.setDrawShadows(false);
		wheel4.setVisibleItems(5);
		wheel4.setLeft(DipPixChange.dip2px(this, 0.5f));


		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth(); 
		height = display.getHeight();

		window.setWidth(width);
		// Full screen width and about 43% of its height; a 1920 px tall display gives 834.
		window.setHeight((int)(height/2.3));

		// 设置弹出窗体可点击
		window.setFocusable(true);

		window.setTouchable(true);
		window.setOutsideTouchable(true);

		// Seeding waits 300 ms, after toSetTime has shown the popup. The weekday comes from the
		// lesson date and the times from the fields initTime set. Done never changes those fields,
		// so each opening starts from the stored lesson, not from the last pick.
		wheel1.postDelayed(new Runnable() {
			@Override
			public void run() {
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					String date = dataIn.date;
					Date inDate = sf.parse(date);
					Calendar inC = Calendar.getInstance();
					inC.setTime(inDate);
					int week = inC.get(Calendar.DAY_OF_WEEK);

					System.out.println("2当前星期：" + week);

					if (week == 1) {// 星期天
						leftWheel.setCurrentItem(6);
					} else {
						leftWheel.setCurrentItem(week - 2);
					}

					System.out.println("移动的开始位置" + startTime + "移动的结束位置"
							+ endTime);

					wheel1.setCurrentItem(startTime - 1);
					rightWheel.setCurrentItem(startTimeFen);
					wheel3.setCurrentItem(endTime - 1);
					wheel4.setCurrentItem(endTimeFen);

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}, 300);
		return window;
	}

	/**
	 * Rejects a span whose end is not after its start, such as 10:00-10:00, with a toast and no
	 * change. On a confirmed pick (isFrist false) it writes the label, chooesWeek and both span
	 * fields. In every valid case it then recomputes the session amount from the hourly price over
	 * the span now stored.
	 */
	private void updateTimeView(int currentItemLeft, int currentItem1Hour,
			int currentItem1Fen, int currentItem2Hour, int currentItem2Fen,
			boolean isFrist) {

		SimpleDateFormat s = new SimpleDateFormat("HH:mm");
		try {
			Date end = s.parse(timesHour[currentItem2Hour] + ":"
					+ timesFen[currentItem2Fen]);
			Date start = s.parse(timesHour[currentItem1Hour] + ":"
					+ timesFen[currentItem1Fen]);
			long re0 = start.getTime() - end.getTime();
			if (re0 >= 0) {
				GlobalUtil.showToast(this, "结束时间必须晚于开始时间");
				return;
			}

		} catch (ParseException e) {
			e.printStackTrace();
			return;
		}

		if (!isFrist) {
			timeTv.setText("(" + days[currentItemLeft] + ")"
					+ timesHour[currentItem1Hour] + ":"
					+ timesFen[currentItem1Fen] + "-"
					+ timesHour[currentItem2Hour] + ":"
					+ timesFen[currentItem2Fen]);
			chooesWeek = currentItemLeft;
			day_start_time = timesHour[currentItem1Hour] + ":"+ timesFen[currentItem1Fen];
			day_end_time = timesHour[currentItem2Hour]+ ":" + timesFen[currentItem2Fen];
		}

		String price = GlobalUtil.convertYuanTofen(jiageEt.getText()
				.toString());
		updateDcJiage(price);

	}

	/**
	 * Hides the soft keyboard, then shows a newly built popup at the bottom of rootView.
	 */
	private void toSetTime() {
		GlobalUtil.hideSoftInput2(this);
		PopupWindow popupWindow = makePopupWindow(this);
		popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -height);
	}

	private void setAdpterStyle(ArrayWheelAdapter<String> adapterLeft) {
		adapterLeft.setItemResource(R.layout.wheel_text);
		adapterLeft.setItemTextResource(R.id.textResTv);
		adapterLeft.setTextPaddingTopBottom(DipPixChange.dip2px(this, 10));
		adapterLeft.setEmptyItemResource(R.layout.wheel_text);
	}

	/**
	 * Routes taps from the views registered in initViews. The details row toggles between shown
	 * and hidden along with its arrow icon, and the add-person button opens the contact search for
	 * a result.
	 */
	@Override
	public void onClick(View v) {
		if (v == timeTv) {
			testTime(v);
		} else if (v == shangkeTv) {
			showHintDailgo();

		} else if (v == xiangqinTv || v.getId() == R.id.xiangqinAllLy) {
			if (xiangqinLy.getVisibility() == View.GONE) {
				xiangqinLy.setVisibility(View.VISIBLE);
				xiangQinIv.setImageResource(R.drawable.n_icon_packup);
			} else {
				xiangqinLy.setVisibility(View.GONE);
				xiangQinIv.setImageResource(R.drawable.n_icon_open);
			}
		} else if (v.getId() == R.id.addPersonIb) {
			QueryContactActivity.startActivityForReuslt(this);
		}
	}

	/**
	 * Shows an undimmed dialog at the bottom with three choices. The two status choices set
	 * isShangke and refresh the label; cancel leaves both as they were.
	 */
	public void showHintDailgo() {
		dialog = new Dialog(this, R.style.DialogSlideAnim);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		window.setAttributes(wlp);

		dialog.setContentView(R.layout.dialog_bottom_ke);
		dialog.findViewById(R.id.cancelTv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
		dialog.findViewById(R.id.hasSahngekeTv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						isShangke = true;
						udpateShangke();
					}
				});
		dialog.findViewById(R.id.weishangkeTv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
						isShangke = false;
						udpateShangke();
					}
				});
		dialog.show();
	}

	/**
	 * True sends is_complete 1 on save; the label follows it through udpateShangke.
	 */
	private boolean isShangke = false;

	private void udpateShangke() {
		if (isShangke) {
			shangkeTv.setText("已上课");
		} else {
			shangkeTv.setText("未上课");
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Starts the picture upload through chooseImageHelper. Once it calls back, the files it holds
	 * are posted as file[] to schedule/uploadImg, and a reply with images appends them to
	 * newImageList before the lesson update. A reply without images only shows a toast, so nothing
	 * is saved.
	 */
	private void uploadImage() {
		chooseImageHelper.upLoadImage(new OnUploadLisenter() {

			@Override
			public void upLoadImageAfter(RequestParams params){
				RequestParams uploadParams = new RequestParams();

				try {
					// The params handed to the callback are not used; only chooseImageHelper.files
					// is sent.
					uploadParams.put("file[]", chooseImageHelper.files);	
					
					NetOpHelp.post(LessionDetailActivity.this,
							"schedule/uploadImg", uploadParams,
							new BaseNetJsonOper<ImageResult>(LessionDetailActivity.this) {
								@Override
								public void onSuccess(String rawJsonResponse,ImageResult response) {
									if (response != null && !GlobalUtil.isListEmpty(response.images)) {
										newImageList.addAll(response.images);
										requetUpdateLession();
									}else{
										GlobalUtil.showToast(LessionDetailActivity.this, "上传图片异常");
									}
								}

								@Override
								public String replaceEmpty2(String rawJsonData) {
									// Returns the raw reply with every ,"images":[] fragment
									// removed.
									return rawJsonData.replace(
											",\"images\":[]", "");
								}

								@Override
								public Class<ImageResult> getTClass() {
									return ImageResult.class;
								}
							}, true);
							
				} catch (FileNotFoundException e) {
					// A missing file stops here, with neither upload nor update.
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Pictures the lesson already had; newImageList collects those returned by uploads. Both lists
	 * feed the images parameter on save.
	 */
	LinkedList<ImagesBean> oldImageList = new LinkedList<ImagesBean>();
	List<ImagesBean> newImageList = new LinkedList<ImagesBean>();

	private ContactInfo currentChooseContacter;

	/**
	 * Sends every editable field to schedule/update. On success it toasts, tells FragmentOne to
	 * refresh and closes. Validation runs again here as well as in the confirm dialog.
	 */
	private void requetUpdateLession() {
		if (!checkData()) {
			return;
		}

		RequestParams params = new RequestParams();
		List<ImagesBean> allData = new ArrayList<ImagesBean>();
		allData.addAll(oldImageList);
		allData.addAll(newImageList);

		if (!GlobalUtil.isListEmpty(allData)) {
			// Builds a bracketed list of rids, so rids 12 and 34 give "[12,34]"; the substring
			// drops the trailing comma. An empty combined list sends "[]".
			String tagStr = "[";
			for (int i = 0; i < allData.size(); i++) {
				ImagesBean image = allData.get(i);
				tagStr += (image.rid + ",");
			}
			tagStr = tagStr.substring(0, tagStr.length() - 1);
			tagStr += "]";
			params.put("images", tagStr);
		} else {
			params.put("images", "[]");
		}

		params.put("day_start_time", day_start_time);
		params.put("day_end_time", day_end_time);

		params.put("action", "1");

		params.put("sche_id", dataIn.sche_id);
		// The lesson's week moved to the weekday picked in the popup; see getChooesDate.
		params.put("date", getChooesDate());// YYYY-MM-DD

		params.put("contact_id", dataIn.contact_id);

		// An unchanged name is sent as contact_name; an edited name sends an empty contact_name
		// plus new_contact_name. contact_id is the lesson's in both cases.
		if (dataIn.contact_name.equals(nameEt.getText().toString())) {
			params.put("contact_name", nameEt.getText().toString());
		} else {
			params.put("contact_name", "");
			params.put("new_contact_name", nameEt.getText().toString());
		}

		// One-time lessons send sche_interval "0", weekly ones "8".
		if (yiciRb.isChecked()) {
			params.put("sche_interval", "0");
		} else {
			params.put("sche_interval", "8");
		}

		if (isShangke) {
			params.put("is_complete", "1");
		} else {
			params.put("is_complete", "0");
		}

		// Both amounts go out through convertYuanTofen, the reverse of the convertFenToYuan used
		// for display.
		params.put("price_per_hour",GlobalUtil.convertYuanTofen(jiageEt.getText().toString()));
		// 当次金额
		params.put(AddLessionActivity.key_dangci,GlobalUtil.convertYuanTofen(dangciTv.getText().toString()));

		params.put("contact_address", adressEt.getText().toString());
		params.put("contact_phone", phoneEt.getText().toString());

		// An empty note is left out of the request.
		if (!TextUtils.isEmpty(contentEt.getText().toString())) {
			params.put("comment", contentEt.getText().toString());
		}

		NetOpHelp.post(this, "schedule/update", params,
				new BaseNetJsonOper<LoginResult>(this) {

					@Override
					public void onSuccess(String rawJsonResponse,
							LoginResult response) {
						GlobalUtil.showToast(LessionDetailActivity.this,
								"更新课程成功");
						FragmentOne.notifiDataReflush(LessionDetailActivity.this);
						LessionDetailActivity.this.finish();
					}

					@Override
					public Class<LoginResult> getTClass() {
						return LoginResult.class;
					}
				}, true, false);
	}

	/**
	 * Index into days of the weekday confirmed in the picker. It stays -1 until a pick, which
	 * getChooesDate treats as keeping the lesson date.
	 */
	private int chooesWeek = -1;
	/**
	 * Monday first, matching the left wheel and the DAY_OF_WEEK mapping in initTime.
	 */
	final String[] days = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	/**
	 * 获取真实的时间
	 */
	private String getChooesDate() {
		// Moves the lesson date to the picked weekday within the same Monday-to-Sunday week; the
		// shift is chooesWeek minus the lesson's own index. A Wednesday lesson (weekIn 4, index 2)
		// with Friday picked (chooesWeek 4) moves 2 days forward, and a Sunday lesson with Monday
		// picked moves 6 back. Returns null when the date fails to parse.
		SimpleDateFormat sf22 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			String date = dataIn.date;
			Date inDate = sf22.parse(date);
			Calendar inC = Calendar.getInstance();
			inC.setTime(inDate);
			int weekIn = inC.get(Calendar.DAY_OF_WEEK);

			// Each branch applies the same offset rule for one lesson weekday; chooesWeek -1
			// matches no case and leaves the date unchanged.
			if (weekIn == 1) {// 星期日
				if (chooesWeek == 0) {// 当前时周日 周一
					inC.add(Calendar.DAY_OF_MONTH, -6);
				} else if (1 == chooesWeek) {// 当前时周日，周二
					inC.add(Calendar.DAY_OF_MONTH, -5);
				} else if (2 == chooesWeek) {// 当前时周日 周三
					inC.add(Calendar.DAY_OF_MONTH, -4);
				} else if (3 == chooesWeek) {// 当前时周日 周四
					inC.add(Calendar.DAY_OF_MONTH, -3);
				} else if (4 == chooesWeek) {// 当前时周日 周五
					inC.add(Calendar.DAY_OF_MONTH, -2);
				} else if (5 == chooesWeek) {// 当前时周日 周六
					inC.add(Calendar.DAY_OF_MONTH, -1);
				} else if (6 == chooesWeek) {// 当前时周日 周日
				}

				String string = sf.format(inC.getTime());
				return string;
			} else if (weekIn == 2) {// 周一

				if (chooesWeek == 0) {// 当前时周一 周一
				} else if (1 == chooesWeek) {// 当前时周一， 周二
					inC.add(Calendar.DAY_OF_MONTH, 1);
				} else if (2 == chooesWeek) {// 当前时周一 ，周三
					inC.add(Calendar.DAY_OF_MONTH, 2);
				} else if (3 == chooesWeek) {// 当前时周一 ，周四
					inC.add(Calendar.DAY_OF_MONTH, 3);
				} else if (4 == chooesWeek) {// 当前时周一 周五
					inC.add(Calendar.DAY_OF_MONTH, 4);
				} else if (5 == chooesWeek) {// 当前时周一 ，周六
					inC.add(Calendar.DAY_OF_MONTH, 5);
				} else if (6 == chooesWeek) {// 当前时周一 周日
					inC.add(Calendar.DAY_OF_MONTH, 6);
				}
				String string = sf.format(inC.getTime());
				return string;
			} else if (weekIn == 3) {// 周二

				if (chooesWeek == 0) {// 当前时周二 周一
					inC.add(Calendar.DAY_OF_MONTH, -1);
				} else if (1 == chooesWeek) {// 当前时周二， 周二
				} else if (2 == chooesWeek) {// 当前时周二 ，周三
					inC.add(Calendar.DAY_OF_MONTH, 1);
				} else if (3 == chooesWeek) {// 当前时周二 ，周四
					inC.add(Calendar.DAY_OF_MONTH, 2);
				} else if (4 == chooesWeek) {// 当前时周二 周五
					inC.add(Calendar.DAY_OF_MONTH, 3);
				} else if (5 == chooesWeek) {// 当前时周二 ，周六
					inC.add(Calendar.DAY_OF_MONTH, 4);
				} else if (6 == chooesWeek) {// 当前时周二 周日
					inC.add(Calendar.DAY_OF_MONTH, 5);
				}
				String string = sf.format(inC.getTime());
				return string;
			} else if (weekIn == 4) {// 周三

				if (chooesWeek == 0) {// 当前时周三 周一
					inC.add(Calendar.DAY_OF_MONTH, -2);
				} else if (1 == chooesWeek) {// 当前时周三， 周二
					inC.add(Calendar.DAY_OF_MONTH, -1);
				} else if (2 == chooesWeek) {// 当前时周三 ，周三
				} else if (3 == chooesWeek) {// 当前时周三 ，周四
					inC.add(Calendar.DAY_OF_MONTH, 1);
				} else if (4 == chooesWeek) {// 当前时周三 周五
					inC.add(Calendar.DAY_OF_MONTH, 2);
				} else if (5 == chooesWeek) {// 当前时周三 ，周六
					inC.add(Calendar.DAY_OF_MONTH, 3);
				} else if (6 == chooesWeek) {// 当前时周三周日
					inC.add(Calendar.DAY_OF_MONTH, 4);
				}
				String string = sf.format(inC.getTime());
				return string;
			} else if (weekIn == 5) {// 周四

				if (chooesWeek == 0) {// 当前时周四 周一
					inC.add(Calendar.DAY_OF_MONTH, -3);
				} else if (1 == chooesWeek) {// 当前时周四， 周二
					inC.add(Calendar.DAY_OF_MONTH, -2);
				} else if (2 == chooesWeek) {// 当前时周四 ，周三
					inC.add(Calendar.DAY_OF_MONTH, -1);
				} else if (3 == chooesWeek) {// 当前时周四 ，周四
				} else if (4 == chooesWeek) {// 当前时周四 周五
					inC.add(Calendar.DAY_OF_MONTH, 1);
				} else if (5 == chooesWeek) {// 当前时周四 ，周六
					inC.add(Calendar.DAY_OF_MONTH, 2);
				} else if (6 == chooesWeek) {// 当前时周四 周日
					inC.add(Calendar.DAY_OF_MONTH, 3);
				}
				String string = sf.format(inC.getTime());
				return string;
			} else if (weekIn == 6) {// 周五

				if (chooesWeek == 0) {// 当前时周五 周一
					inC.add(Calendar.DAY_OF_MONTH, -4);
				} else if (1 == chooesWeek) {// 当前时周五， 周二
					inC.add(Calendar.DAY_OF_MONTH, -3);
				} else if (2 == chooesWeek) {// 当前时周五 ，周三
					inC.add(Calendar.DAY_OF_MONTH, -2);
				} else if (3 == chooesWeek) {// 当前时周五 ，周四
					inC.add(Calendar.DAY_OF_MONTH, -1);
				} else if (4 == chooesWeek) {// 当前时周五 周五
				} else if (5 == chooesWeek) {// 当前时周五 ，周六
					inC.add(Calendar.DAY_OF_MONTH, 1);
				} else if (6 == chooesWeek) {// 当前时周五 周日
					inC.add(Calendar.DAY_OF_MONTH, 2);
				}
				String string = sf.format(inC.getTime());
				return string;
			} else if (weekIn == 7) {// 周六
				if (chooesWeek == 0) {// 当前时周六 周一
					inC.add(Calendar.DAY_OF_MONTH, -5);
				} else if (1 == chooesWeek) {// 当前时周六， 周二
					inC.add(Calendar.DAY_OF_MONTH, -4);
				} else if (2 == chooesWeek) {// 当前时周六 ，周三
					inC.add(Calendar.DAY_OF_MONTH, -3);
				} else if (3 == chooesWeek) {// 当前时周六 ，周四
					inC.add(Calendar.DAY_OF_MONTH, -2);
				} else if (4 == chooesWeek) {// 当前时周六 周五
					inC.add(Calendar.DAY_OF_MONTH, -1);
				} else if (5 == chooesWeek) {// 当前时周六 ，周六
				} else if (6 == chooesWeek) {// 当前时周六 周日
					inC.add(Calendar.DAY_OF_MONTH, 1);
				}
				String string = sf.format(inC.getTime());
				return string;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * All four fields must pass GlobalUtil.checkEt. The && chain stops at the first one that
	 * returns false, so later fields are not checked on that attempt.
	 */
	private boolean checkData() {
		boolean flag = false;

		if (GlobalUtil.checkEt(nameEt, "请输入姓名")
				&& GlobalUtil.checkEt(jiageEt, "请输入价格")
				&& GlobalUtil.checkEt(adressEt, "请输入地点")
				&& GlobalUtil.checkEt(phoneEt, "请输入手机号")) {
			flag = true;
		}

		return flag;
	}

}
