/*
 * Screen for creating one lesson entry: the intent supplies a day and start/end hour slots, and
 * the user picks a weekday and time range on a wheel popup, enters contact details, an hourly
 * price and a per-class fee, marks whether the class was held and attaches photos. Accepted time
 * ranges are kept in day_start_time, day_end_time and chooesWeek, and every price calculation and
 * the final request read them from there. The hourly price and the per-class fee are kept in step
 * through the duration, with the dangciNo flag stopping the two fields from rewriting each other.
 * On submit, chosen photos are uploaded first, and the returned ids go into the add request.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import app.sydalia.com.lessionadd.bean.ContactInfo;
import app.sydalia.com.lessionadd.bean.ImageResult;
import app.sydalia.com.lessionadd.bean.ImagesBean;
import app.sydalia.com.lessionadd.bean.LoginResult;
import app.sydalia.com.lessionadd.contact.UmpContactItem;
import app.sydalia.com.lessionadd.frg.FragmentOne;
import app.sydalia.com.lessionadd.net.BaseNetJsonOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;
import app.sydalia.com.lessionadd.net.RootNetBean;
import app.sydalia.com.lessionadd.view.CustomDialog;

import com.brarotro.common.imagechoose.BaoXiuAdapter;
import com.brarotro.common.imagechoose.ChooseImageHelper;
import com.brarotro.common.util.DipPixChange;
import com.brarotro.common.util.GlobalUtil;
import com.loopj.android.http.RequestParams;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class AddLessionActivity extends BaseTitleActivity implements View.OnClickListener {
	/**
	 * Holds text of the form "(周X)HH:mm-HH:mm"; updateInfo depends on the last five characters
	 * being the end time.
	 */
	private TextView	timeTv;

	/**
	 * Routes taps: the time label opens the wheel popup, the attended label opens the bottom
	 * choice dialog, the details label or row toggles the details panel, and the add-person button
	 * opens the contact picker.
	 */
	public void onClick(View v) {
		if (v == timeTv) {
			testTime(v);
		}else if(v==shangkeTv){
			showHintDailgo();
		}else if(v==xiangqinTv || v.getId()==R.id.xiangqinAllLy){
			// Expanding the panel also triggers a name lookup, so details for a typed name can
			// fill in when the panel opens; collapsing does not query.
			if(xiangqinLy.getVisibility()==View.GONE){
				xiangqinLy.setVisibility(View.VISIBLE);
				xiangQinIv.setImageResource(R.drawable.n_icon_packup);
				requstName();
			}else{
				xiangqinLy.setVisibility(View.GONE);
				xiangQinIv.setImageResource(R.drawable.n_icon_open);
			}
			
		}else if(v.getId()==R.id.addPersonIb){
			// The picked contact comes back through onActivityResult, where request code 1530 is
			// handled as a contact pick.
			QueryContactActivity.startActivityForReuslt(this);
		}
	}

	/**
	 * Screen size captured in makePopupWindow; toSetTime uses height as the popup's vertical
	 * offset.
	 */
	private int		height;
	private int		width;
	private View	rootView;
	private String	date_in;
	/**
	 * One-based hour slots: the wheel index is the value minus one, so startTime 1 selects "06"
	 * and endTime 3 selects "08".
	 */
	private int		startTime	= 1;
	private int		endTime		= 2;

	/**
	 * Replaced each time makePopupWindow runs, so they always refer to the wheels of the most
	 * recently built popup.
	 */
	private WheelView	leftWheel;
	private WheelView	wheel1;
	private WheelView	rightWheel;
	private WheelView	wheel3;
	private WheelView	wheel4;

	public String date;

	/**
	 * Per-class fee, edited in yuan and derived from the hourly price whenever a new time range is
	 * accepted.
	 */
	private EditText dangciTv;
	/**
	 * Hourly price in yuan; sent as price_per_hour and used to derive the per-class fee.
	 */
	private EditText	jiageEt;

	private TextView	shangkeTv;

	private TextView	xiangqinTv;

	// 选择的数据

	private EditText	nameEt;

	private RadioButton	meizhouRb;

	/**
	 * When checked the request sends sche_interval "0", otherwise "8".
	 */
	private RadioButton	yiciRb;

	private EditText	phoneEt;

	private EditText	tv_content;

	private GridView wuye_capture_gv;

	private EditText adressEt;

	private EditText contentEt;

	private View xiangqinLy;

	private ImageView xiangQinIv;

	/**
	 * Passes only the day, so onCreate falls back to slots 1 and 3, giving 06:00-08:00.
	 */
	public static void startActivity(Activity at, String date) {
		Intent intent = new Intent(at, AddLessionActivity.class);
		intent.putExtra("date", date);
		at.startActivity(intent);
	}

	public static void startActivity(Activity at, Date date, int start, int end) {
		Intent intent = new Intent(at, AddLessionActivity.class);
		// The day must travel as yyyyMMdd because initTime, the popup and getChooesDate all parse
		// date_in with that pattern.
		intent.putExtra("date", new SimpleDateFormat( "yyyyMMdd").format( date));
		intent.putExtra("startTime", start);
		intent.putExtra("endTime", end);
		at.startActivity(intent);
	}

	public void testTime(View v) {
		toSetTime();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addlession);
		initToolBar("添加课程");
		date_in = getIntent().getStringExtra("date");
		startTime = getIntent().getIntExtra("startTime", 1);
		// The fallback end slot here is 3, not the field's initial 2, so the default range spans
		// two hours.
		endTime = getIntent().getIntExtra("endTime", 3);
		System.out.println("传入时间：" + date_in);
		initViews();
		// Runs after initViews because updateTimeView writes into timeTv and the price fields
		// found there.
		initTime();
		System.out.println("科目长度:"+GlobalConfig.getInstance().courseList.size());
	}

	/**
	 * Applies the intent's day and slots as if the user had confirmed them in the popup, so a
	 * valid range is already set when the screen opens. A parse failure is only printed, leaving
	 * chooesWeek at -1 so checkData will ask for a time.
	 */
	private void initTime() {
		try {
			isSelectTime = true;
			SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
			Date inDate = sf.parse(date_in);
			
			Calendar inC = Calendar.getInstance();
			inC.setTime(inDate);
			int week = inC.get(Calendar.DAY_OF_WEEK);
			System.out.println("2当前星期：" + week);

			int currentItemLeft;
			// Calendar numbers Sunday 1 through Saturday 7, while days runs Monday to Sunday;
			// Sunday maps to 6 and the others subtract 2, so Wednesday (4) becomes 2.
			if (week == 1) {
				currentItemLeft = 6;
			} else {
				currentItemLeft = week - 2;
			}
			
			int currentItem1Hour = startTime - 1;
			int currentItem1Fen = 0;
			
			int currentItem2Hour = endTime-1;
			int currentItem2Fen = 0;
			
			// lastHour is 18. With startTime 18 and endTime 18 both ends would be 23:00, which
			// updateTimeView rejects; moving the end minute to "55" yields 23:00-23:55. startTime
			// 17 gives 22:00-23:55.
			int lastHour=timesHour.length;
			if(startTime>=lastHour-1 &&
					 endTime==lastHour){
				 //结束时间落在最后一个小时时，结束分钟默认选最后一档
				currentItem2Fen=timesFen.length-1;
			}
			
			updateTimeView(currentItemLeft, currentItem1Hour,
					currentItem1Fen, currentItem2Hour,currentItem2Fen);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initViews() {
		rootView = findViewById(R.id.rootViewLy);
		shangkeTv = (TextView) findViewById(R.id.shangkeTv);
		nameEt = (EditText) findViewById(R.id.nameEt);
		
		nameEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					// Lookups on focus loss are skipped by requstName when the name is empty or
					// unchanged since the last successful query.
					requstName();   //失去焦点时，进行查询，找到则显示
				}
			}
			
		});
		
		adressEt = (EditText) findViewById(R.id.adressEt);
		meizhouRb = (RadioButton) findViewById(R.id.meizhouRb);
		yiciRb = (RadioButton) findViewById(R.id.yiciRb);
		jiageEt = (EditText) findViewById(R.id.jiageEt);
		dangciTv = (EditText) findViewById(R.id.dangciTv);
		// Typing a per-class fee, in yuan, recomputes the hourly price. updateDcJiage also writes
		// this field, so its updates flow through here too, but for updateTimeView's (dangciNo).
		dangciTv.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String price=GlobalUtil.convertYuanTofen(s.toString());
				
				// The flag swallows exactly one text change and resets itself, so later typing by
				// the user updates the hourly price again.
				if(dangciNo)dangciNo=false;else updateJgJiage(price);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		
		View addPersonIb = findViewById(R.id.addPersonIb);
		addPersonIb.setOnClickListener(this);
		contentEt = (EditText) findViewById(R.id.contentEt);
		phoneEt = (EditText) findViewById(R.id.phoneEt);
		xiangqinTv = (TextView) findViewById(R.id.xiangqinTv);
		findViewById(R.id.xiangqinAllLy).setOnClickListener(this);
		xiangqinLy = findViewById(R.id.xiangqinLy);
		xiangQinIv = (ImageView) findViewById(R.id.xiangQinIv);
		xiangqinTv.setOnClickListener(this);
		shangkeTv.setOnClickListener(this);
		timeTv = (TextView) findViewById(R.id.timeTv);
		timeTv.setOnClickListener(this);

		// The same adapter is shared with ChooseImageHelper, which adds picked images to it;
		// deletion is enabled on both.
		adapter = new BaoXiuAdapter(AddLessionActivity.this);
		adapter.setIsDeletAble(true);
		wuye_capture_gv = (GridView) findViewById(R.id.wuye_capture_gv);
		wuye_capture_gv.setAdapter(adapter);

		chooseImageHelper = new ChooseImageHelper(this, adapter);
		chooseImageHelper.setIsDeletAble(true);
		wuye_capture_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the last cell opens the photo chooser; taps on other cells do nothing here.
				int size = adapter.filepaths.size() - 1;
				if (position == size) {
					chooseImageHelper.showPopoPhone();
				}
			}
		});
	}
	
	/**
	 * Shows a per-class fee given in fen. It does nothing until both day times exist, so before
	 * any accepted range the field keeps its text.
	 */
	private void updateDcJiage(String price){
		if(TextUtils.isEmpty(price)
				||TextUtils.isEmpty(day_end_time)
				||TextUtils.isEmpty(day_start_time)){
				return;
		}
		
		dangciTv.setText(GlobalUtil.convertFenToYuan(""+price,false));
	}

	/**
	 * Derives the hourly price from a per-class fee in fen over the current duration. Example:
	 * 15000 over 09:00-10:30 gives 90 minutes, scale 1.5, and an hourly price of 10000.
	 */
	private void updateJgJiage(String price) {
		if(TextUtils.isEmpty(price)
		||TextUtils.isEmpty(day_end_time)
		||TextUtils.isEmpty(day_start_time)){
		return;
		}
		
		SimpleDateFormat s = new SimpleDateFormat( "HH:mm");
		try {
			// SimpleDateFormat is lenient by default, so an end of "24:00" parses as midnight of
			// the next day and the duration still comes out positive: 23:00 to 24:00 is 60
			// minutes.
			Date end = s.parse(day_end_time);
			Date start = s.parse(day_start_time);

			long amountL=GlobalUtil.getSafeLong(price);
			
			long diff = end.getTime() - start.getTime();
			int minutes = (int) (diff / 1000D / 60D);
			
			double scale=(double)minutes/60D;
			System.out.println("选择的时间相差分钟:"+minutes+"折合小时:"+scale);
			
			
			// The cast truncates, so 10000 over 90 minutes gives 6666, not 6667.
			int dangci=(int) (amountL/scale);
			
			jiageEtNo=true;
			jiageEt.setText(GlobalUtil.convertFenToYuan(""+dangci, false));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private BaoXiuAdapter			adapter;
	private ChooseImageHelper		chooseImageHelper;
	private ContactInfo				currentChooseContacter;
	private List<ImagesBean>			currentImageList;

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any other request code belongs to the image chooser, which handles camera and gallery
		// results itself.
		if (requestCode == 1530) {
			if (resultCode == RESULT_OK) {
				UmpContactItem contactItem = (UmpContactItem) data.getSerializableExtra("data");
				currentChooseContacter = (ContactInfo) contactItem.orgintData;
				updateInfo(currentChooseContacter);
			}
		} else {
			chooseImageHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Copies the picked contact's details into the form. When the contact has a nonzero
	 * class_duration, that value is added as seconds to the current start time, the end shown in
	 * timeTv is replaced, and the contact's per-class fee is written to dangciTv.
	 */
	private void updateInfo(ContactInfo currentChooseContacter) {
		
		System.out.println("相机联系人信息:"+ currentChooseContacter.toString());
		nameEt.setText(currentChooseContacter.contact_name);
		jiageEt.setText(GlobalUtil.convertFenToYuan(currentChooseContacter.price_per_hour, false));
		phoneEt.setText(currentChooseContacter.contact_phone);
		adressEt.setText(currentChooseContacter.contact_address);
		
		if(!TextUtils.isEmpty(currentChooseContacter.class_duration) 
			&& !"0".equals(currentChooseContacter.class_duration)){
			
			System.out.println(day_start_time+"相机课程时长为"+currentChooseContacter.class_duration);
			
			SimpleDateFormat sd = new SimpleDateFormat("HH:mm");
			String[] split = day_start_time.split(":");
			try {
				int hour=Integer.parseInt(split[0]);
				int minute=Integer.parseInt(split[1]);
				int duration=Integer.parseInt(currentChooseContacter.class_duration);
				
				// Everything is compared in seconds: 22:00 plus 5400 gives 84600, under 86400, so
				// the end becomes 23:30; 23:00 plus 3600 reaches 86400 and the end is clamped.
				if(hour*60*60 + duration + minute*60>=1*24*60*60){
					
					// The wheels only go up to 23:55, so "24:00" is reachable only through a
					// contact's duration.
					day_end_time="24:00";
				}else{
					Date parse = sd.parse(day_start_time);
					Calendar sc = Calendar.getInstance();
					sc.setTime(parse);
					sc.add(Calendar.SECOND, duration);
					day_end_time = sd.format(sc.getTime());
				}
				
				System.out.println("相机课程结束时间调整为"+day_end_time);
				
				String st = timeTv.getText().toString();
				
				try {
					// Replaces the trailing "HH:mm" of the label; the weekday and start part stay
					// as they were.
					timeTv.setText(st.substring(0,st.length()-5)+day_end_time);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				// dangciNo is not set here, so the watcher treats this as a fee edit and
				// recomputes the hourly price from it over the new duration. That overwrites the
				// price_per_hour value set above.
				updateDcJiage(currentChooseContacter.price_per_class);
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}else{
			System.out.println("相机课程时长为0不用更新");
		}
	}
	
	/**
	 * Fills fields from a name lookup, only where the server returned a non-empty value; unlike
	 * updateInfo it leaves times, the per-class fee and currentChooseContacter untouched.
	 */
	private void updateInfo2(ContactInfo currentChooseContacter) {
		if(!TextUtils.isEmpty(currentChooseContacter.contact_name)){
			nameEt.setText(currentChooseContacter.contact_name);
		}
		
		if(!TextUtils.isEmpty(currentChooseContacter.price_per_hour)){
			jiageEt.setText(GlobalUtil.convertFenToYuan(currentChooseContacter.price_per_hour, false));
		}
		
		if(!TextUtils.isEmpty(currentChooseContacter.contact_phone)){
			phoneEt.setText(currentChooseContacter.contact_phone);
		}
		
		
		if(!TextUtils.isEmpty(currentChooseContacter.contact_address)){
			adressEt.setText(currentChooseContacter.contact_address);
		}
		
		
	}

	@Override
	public String getHeadRightText() {
		return "完成";
	}
	
	@Override
	public void onHeadRightTextClick() {
		
		// The lookup is asynchronous and the dialog opens at once, so its results may arrive while
		// the confirmation is showing.
		requstName();
		
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("是否保存修改过的信息");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// With more than one grid item the photos are uploaded first and the lesson is
				// submitted from the upload callback; otherwise it is submitted directly.
				if (adapter.getCount() > 1) {
					uploadImage();
				} else {
					requetAddLession();
				}
			}
		});

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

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
	 * Weekday index (0 Monday to 6 Sunday) of the last accepted range; -1 until updateTimeView
	 * accepts one, and checkData refuses to submit while it is negative.
	 */
	private int	chooesWeek	= -1;

	/**
	 * Builds the time popup: a weekday wheel plus start hour, start minute, end hour and end
	 * minute wheels, built from days, timesHour and timesFen. Cancel only dismisses; Done passes
	 * the five indexes to updateTimeView.
	 */
	private PopupWindow makePopupWindow(Context cx) {
		PopupWindow window = new PopupWindow(cx);
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_wheel, null);
		window.setContentView(contentView);

		Button cancelBtn = (Button) contentView.findViewById(R.id.cancelBtn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		Button doneBtn = (Button) contentView.findViewById(R.id.doneBtn);
		doneBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup closes before validation, so a rejected range shows its toast with the
				// popup already gone and the previous range still in place.
				window.dismiss();
				isSelectTime=true;
				
				int currentItem1Hour = wheel1.getCurrentItem();
				int currentItem1Fen = rightWheel.getCurrentItem();
				int currentItem2Hour = wheel3.getCurrentItem();
				int currentItem2Fen = wheel4.getCurrentItem();
				int currentItemLeft = leftWheel.getCurrentItem();
				updateTimeView(currentItemLeft, currentItem1Hour,
					currentItem1Fen, currentItem2Hour,currentItem2Fen);
			}
		});

		leftWheel = (WheelView) contentView.findViewById(R.id.leftWheel);
		ArrayWheelAdapter<String> adapterLeft = new ArrayWheelAdapter<String>(this, days);
		adapterLeft.setTextSize(18);
		setAdpterStyle(adapterLeft);
		leftWheel.setDrawShadows(false);
		leftWheel.setRight(-DipPixChange.dip2px(this, 0.5f));
		leftWheel.setVisibleItems(3);
		leftWheel.setWheelBackground(R.drawable.back_whell);
		leftWheel.setViewAdapter(adapterLeft);

		wheel1 = (WheelView) contentView.findViewById(R.id.wheel1);
		ArrayWheelAdapter<String> adapterStart = new ArrayWheelAdapter<String>(this, timesHour);
		setAdpterStyle(adapterStart);
		wheel1.setViewAdapter(adapterStart);
		wheel1.setWheelBackground(R.drawable.back_whell);
		wheel1.setDrawShadows(false);
		wheel1.setVisibleItems(5);
		wheel1.setLeft(DipPixChange.dip2px(this, 0.5f));
		wheel1.setRight(-DipPixChange.dip2px(this, 0.5f));

		// This wheel has the layout id wheel2 and picks the start minute.
		rightWheel = (WheelView) contentView.findViewById(R.id.wheel2);
		ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(this, timesFen);
		
		setAdpterStyle(adapter2);

		rightWheel.setViewAdapter(adapter2);
		rightWheel.setWheelBackground(R.drawable.back_whell);
		rightWheel.setDrawShadows(false);
		rightWheel.setVisibleItems(5);
		rightWheel.setLeft(DipPixChange.dip2px(this, 0.5f));

		wheel3 = (WheelView) contentView.findViewById(R.id.wheel3);
		ArrayWheelAdapter<String> adapter3 = new ArrayWheelAdapter<String>(this, timesHour);
		setAdpterStyle(adapter3);
		wheel3.setViewAdapter(adapter3);
		wheel3.setWheelBackground(R.drawable.back_whell);
		wheel3.setDrawShadows(false);
		wheel3.setVisibleItems(5);
		wheel3.setLeft(DipPixChange.dip2px(this, 0.5f));

		wheel4 = (WheelView) contentView.findViewById(R.id.wheel4);
		ArrayWheelAdapter<String> adapter4 = new ArrayWheelAdapter<String>(this, timesFen);
		
		
		
		setAdpterStyle(adapter4);
		wheel4.setViewAdapter(adapter4);
		wheel4.setWheelBackground(R.drawable.back_whell);
		wheel4.setDrawShadows(false);
		wheel4.setVisibleItems(5);
		wheel4.setLeft(DipPixChange.dip2px(this, 0.5f));

		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();

		// Full screen width and roughly 43 percent of the height (height / 2.3).
		window.setWidth(width);
		window.setHeight((int) (height / 2.3));

		window.setFocusable(true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);

		// The delayed preselection reapplies the intent's day and slots, the same rules as
		// initTime, so a reopened popup starts from those values rather than the last confirmed
		// range.
		wheel1.postDelayed(new Runnable() {

			@Override
			public void run() {
				SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
				try {
					Date inDate = sf.parse(date_in);
					Calendar inC = Calendar.getInstance();
					inC.setTime(inDate);
					int week = inC.get(Calendar.DAY_OF_WEEK);
					System.out.println("2当前星期：" + week);

					if (week == 1) {
						leftWheel.setCurrentItem(6);
					} else {
						leftWheel.setCurrentItem(week - 2);
					}

					wheel1.setCurrentItem(startTime - 1);
					rightWheel.setCurrentItem(0);
					wheel3.setCurrentItem(endTime-1);
					wheel4.setCurrentItem(0);
					int lastHour=timesHour.length;
					if(startTime>=lastHour-1 &&
							 endTime==lastHour){
						 //结束时间落在最后一个小时时，结束分钟默认选最后一档
						 int currentItem2Fen=timesFen.length-1;
						 wheel4.setCurrentItem(currentItem2Fen);
					}
					
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}, 300);

		return window;
	}
	
	
	/**
	 * Accepted start and end as "HH:mm"; empty until a range is accepted, and both price
	 * calculations return early while either is empty.
	 */
	public String day_start_time;
	public String day_end_time;
	boolean jiageEtNo=false;
	/**
	 * Set just before updateTimeView writes the per-class fee, so the fee watcher skips deriving
	 * the hourly price back from it.
	 */
	boolean dangciNo=false;
	/**
	 * Validates the chosen wheel indexes and, if the end is later than the start, stores the range
	 * and weekday, updates the label, and recalculates the per-class fee from the hourly price. A
	 * rejected or unparsable range returns before any state changes.
	 */
	private void updateTimeView(int currentItemLeft, int currentItem1Hour,
			int currentItem1Fen, int currentItem2Hour,int currentItem2Fen) {
		SimpleDateFormat s = new SimpleDateFormat( "HH:mm");
		double scale;
		try {
			Date end = s.parse(timesHour[currentItem2Hour]+":"+timesFen[currentItem2Fen]);
			Date start = s.parse(timesHour[currentItem1Hour]+":"+timesFen[currentItem1Fen]);

			// Equal times are rejected too, so a range of zero length never reaches the price
			// calculation.
			if(start.getTime()-end.getTime()>=0){
				GlobalUtil.showToast(AddLessionActivity.this, "结束时间必须晚于开始时间");
				return;
			}
			// Duration in hours: 06:00-07:30 gives 5400000 ms, which is 1.5.
			scale=(end.getTime()-start.getTime())/3600000D;
		} catch (ParseException e) {
			e.printStackTrace();
			return;
		}
		timeTv.setText("("+days[currentItemLeft] + ")"+timesHour[currentItem1Hour] + ":" + timesFen[currentItem1Fen] + "-" + timesHour[currentItem2Hour] + ":" + timesFen[currentItem2Fen]);
		chooesWeek = currentItemLeft;
		
		day_start_time= timesHour[currentItem1Hour] + ":" + timesFen[currentItem1Fen];
		day_end_time= timesHour[currentItem2Hour] + ":" + timesFen[currentItem2Fen];
		
		String price=GlobalUtil.convertYuanTofen(jiageEt.getText().toString());
		
		// The hourly price stays; the per-class fee is derived from it for the new duration, and
		// dangciNo keeps the watcher from deriving the hourly price back.
		dangciNo=true;
		// Per-class fee = hourly price × hours, cast to int: 10000 over 1.5 hours gives 15000.
		updateDcJiage(""+(int) (GlobalUtil.getSafeLong(price)*scale));
	}

	private void toSetTime() {
		GlobalUtil.hideSoftInput2(this);
		PopupWindow popupWindow = makePopupWindow(this);
		// height is assigned inside makePopupWindow, which runs first, so the offset uses the
		// current screen height.
		popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -height);
	}

	private void setAdpterStyle(ArrayWheelAdapter<String> adapterLeft) {
		adapterLeft.setItemResource(R.layout.wheel_text);
		adapterLeft.setItemTextResource(R.id.textResTv);
		adapterLeft.setTextPaddingTopBottom(DipPixChange.dip2px(this, 10));
		adapterLeft.setEmptyItemResource(R.layout.wheel_text);
	}

	private Dialog		dialog;
	private boolean		isShangke;
	private String		lastQueryName;

	/**
	 * Bottom sheet with held, not held and cancel choices; a choice sets isShangke and relabels
	 * shangkeTv, while cancel changes nothing.
	 */
	public void showHintDailgo() {
		dialog = new Dialog(this, R.style.DialogSlideAnim);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		final Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.BOTTOM;
		// Clearing the dim flag keeps the screen behind the sheet at full brightness.
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		window.setAttributes(wlp);

		dialog.setContentView(R.layout.dialog_bottom_ke);

		dialog.findViewById(R.id.cancelTv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		dialog.findViewById(R.id.hasSahngekeTv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.cancel();
				isShangke = true;
				udpateShangke();
			}
		});

		dialog.findViewById(R.id.weishangkeTv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				isShangke = false;
				udpateShangke();
			}
		});

		dialog.show();
	}

	private void udpateShangke() {
		if (isShangke)
			shangkeTv.setText("已上课");
		else
			shangkeTv.setText("未上课");
	}

	private boolean	isSelectTime;

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Uploads the chosen files as file[] to schedule/uploadImg and, once the server returns a
	 * non-empty image list, keeps it in currentImageList and submits the lesson. The params passed
	 * to the callback are not used; a new set is built.
	 */
	private void uploadImage() {
		chooseImageHelper.upLoadImage(new ChooseImageHelper.OnUploadLisenter() {

			@Override
			public void upLoadImageAfter(RequestParams params) {

				RequestParams params2 = new RequestParams();
				try {
					params2.put("file[]", chooseImageHelper.files);

					NetOpHelp.post(AddLessionActivity.this, "schedule/uploadImg", params2, new BaseNetJsonOper<ImageResult>(AddLessionActivity.this) {

						@Override
						public void onSuccess(String rawJsonResponse, ImageResult response) {

							// An empty or missing image list stops here with a toast, and the
							// lesson is not submitted.
							if (response != null && !GlobalUtil.isListEmpty(response.images)) {

								GlobalUtil.showToast(AddLessionActivity.this, "上传图片成功");

								currentImageList = response.images;

								requetAddLession();

							} else {
								GlobalUtil.showToast(AddLessionActivity.this, "上传图片异常");
							}

						}

						@Override
						public String replaceEmpty2(String rawJsonData) {
							// Removes an empty images array from the raw JSON before it is parsed
							// into ImageResult.
							return rawJsonData.replace(",\"images\":[]", "");
						}

						@Override
						public Class<ImageResult> getTClass() {
							return ImageResult.class;
						}

					}, true);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

		});
	}
	
	/**
	 * Order must match the weekday index mapping in initTime and getChooesDate: index 0 is Monday,
	 * 6 is Sunday.
	 */
	final String[]	days	= new String[] { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	/**
	 * Eighteen hour labels from 06 to 23; wheel indexes and the one-based startTime and endTime
	 * slots refer to this array.
	 */
	public static final String[] timesHour=new String[]{"06",
		"07", 
		"08", 
		"09", 
		"10" , 
		"11", 
		"12", 
		"13", 
		"14", 
		"15", 
		"16", 
		"17", 
		"18", 
		"19", 
		"20", 
		"21", 
		"22", 
		"23", };
	/**
	 * Twelve minute labels in five-minute steps; the last index, 11, is "55".
	 */
	public static final String[] timesFen=new String[]{
		"00", 
		"05",
		"10",
		"15",
		"20",
		"25",
		"30", 
		"35", 
		"40", 
		"45",
		"50",
		"55",
	};
	
	/**
	 * Request parameter name under which the per-class fee is sent.
	 */
	public static String key_dangci="class_fee";
	/**
	 * Runs only when checkData passes; posts the lesson to schedule/add with prices converted from
	 * yuan to fen and, on success, refreshes FragmentOne and closes the screen.
	 */
	private void requetAddLession() {
		if (checkData()) {
			RequestParams params = new RequestParams();

			if (!GlobalUtil.isListEmpty(currentImageList)) {
				// Builds a JSON-like id list: rids 5 and 9 give "[5,9," and the trailing comma is
				// then cut to "[5,9]".
				String tagStr = "[";
				for (int i = 0; i < currentImageList.size(); i++) {
					ImagesBean imageBean = currentImageList.get(i);
					tagStr = tagStr + imageBean.rid + ",";
				}
				tagStr = tagStr.substring(0, tagStr.length() - 1) + "]";
				params.put("images", tagStr);
			} else {
				params.put("images", "[]");
			}

			params.put("day_start_time", day_start_time);
			params.put("day_end_time", day_end_time);
			params.put("date", getChooesDate());

			params.put("contact_name", nameEt.getText().toString());
			
			// 如果用户主动选择了联系人，并且没有修改过，则用联系人
			if(currentChooseContacter!=null&&
					nameEt.getText().toString().equals(currentChooseContacter.contact_name)){
				params.put("contact_id", currentChooseContacter.contact_id);
			}else{
				params.put("new_contact_name", nameEt.getText().toString());
				params.put("contact_id","");
			}

			if (yiciRb.isChecked())
				params.put("sche_interval", "0");
			else
				params.put("sche_interval", "8");

			if (isShangke)
				params.put("is_complete", "1");
			else
				params.put("is_complete", "0");

			params.put("price_per_hour", GlobalUtil.convertYuanTofen(jiageEt.getText().toString()));
			
			params.put(key_dangci, GlobalUtil.convertYuanTofen(dangciTv.getText()
					.toString()));

			params.put("contact_address", adressEt.getText().toString());
			params.put("contact_phone", phoneEt.getText().toString());
			if(!TextUtils.isEmpty(contentEt.getText().toString()))params.put("comment", contentEt.getText().toString());

			NetOpHelp.post(this, "schedule/add", params, new BaseNetJsonOper<LoginResult>(this) {

				@Override
				public void onSuccess(String rawJsonResponse, LoginResult response) {

					GlobalUtil.showToast(AddLessionActivity.this, "添加课程成功");
					FragmentOne.notifiDataReflush(AddLessionActivity.this);
					finish();
				}

				@Override
				public Class<LoginResult> getTClass() {
					return LoginResult.class;
				}

			}, true,false);
		}
	}

	
	/**
	 * Looks up contact details for the typed name and fills empty-safe fields through updateInfo2.
	 */
	private void requstName() {
		
		RequestParams params=new RequestParams();
		final String value=nameEt.getText().toString();
		// lastQueryName is recorded only on success, so a failed lookup is retried on the next
		// trigger while a successful one is not repeated.
		if(TextUtils.isEmpty(value)||value.equals(lastQueryName)){
			return ;
		}
		
		params.put("contact_name", value);
		
		NetOpHelp.post(this, "contacts/getcontactinfo", params, new BaseNetJsonOper<ContactInfo>(AddLessionActivity.this) {

			@Override
			public void onSuccess(String rawJsonResponse, ContactInfo response) {
				lastQueryName = value;
				if(response!=null){
					updateInfo2(response);
				}
				
			}

			@Override
			public Class<ContactInfo> getTClass() {
				return ContactInfo.class;
			}

			@Override
			public void onFailure(String rawJsonResponse, RootNetBean response) {
				System.out.println("查询联系人信息失败");
			}
		}, false,false);
		
		
	}

	/**
	 * Turns date_in plus the chosen weekday into a yyyy-MM-dd date in the same Monday-to-Sunday
	 * week: the offset is chooesWeek minus date_in's own index. A Wednesday with chooesWeek 0
	 * moves back 2 days; a Sunday with chooesWeek 0 moves back 6 days.
	 */
	private String getChooesDate() {
		SimpleDateFormat sf22 = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date inDate = sf22.parse(date_in);
			Calendar inC = Calendar.getInstance();
			inC.setTime(inDate);
			int weekIn = inC.get(Calendar.DAY_OF_WEEK);
			// Sunday is index 6 in days, so here every choice lies before the given date.
			if (weekIn == 1) {
				if (chooesWeek == 0) {
					inC.add(Calendar.DAY_OF_MONTH, -6);
				} else if (1 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, -5);
				} else if (2 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, -4);
				} else if (3 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, -3);
				} else if (4 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, -2);
				} else if (5 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, -1);
				} else if (6 == chooesWeek) {

				}
				return sf.format(inC.getTime());
			}

			if (weekIn == 2) {
				if (chooesWeek == 0) {// 周一

				} else if (1 == chooesWeek) {// 周二
					inC.add(Calendar.DAY_OF_MONTH, 1);
				} else if (2 == chooesWeek) {// 周三
					inC.add(Calendar.DAY_OF_MONTH, 2);
				} else if (3 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, 3);
				} else if (4 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, 4);
				} else if (5 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, 5);
				} else if (6 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, 6);

				}

				return sf.format(inC.getTime());
			}

			if (weekIn == 3) {
				if (chooesWeek == 0) {
					inC.add(Calendar.DAY_OF_MONTH, -1);
				} else if (1 == chooesWeek) {

				} else if (2 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, 1);
				} else if (3 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, 2);
				} else if (4 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, 3);
				} else if (5 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, 4);
				} else if (6 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, 5);
				}
				return sf.format(inC.getTime());
			}

			if (weekIn == 4) {

				if (chooesWeek == 0) {
					inC.add(Calendar.DAY_OF_MONTH, -2);
				} else if (1 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, -1);
				} else if (2 == chooesWeek) {

				} else if (3 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, 1);
				} else if (4 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, 2);
				} else if (5 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, 3);
				} else if (6 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, 4);
				}
				return sf.format(inC.getTime());
			}

			if (weekIn == 5) {

				if (chooesWeek == 0) {
					inC.add(Calendar.DAY_OF_MONTH, -3);
				} else if (1 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, -2);
				} else if (2 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, -1);
				} else if (3 == chooesWeek) {

				} else if (4 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, 1);
				} else if (5 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, 2);
				} else if (6 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, 3);
				}

				return sf.format(inC.getTime());
			}

			if (weekIn == 6) {

				if (chooesWeek == 0) {
					inC.add(Calendar.DAY_OF_MONTH, -4);
				} else if (1 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, -3);
				} else if (2 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, -2);
				} else if (3 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, -1);
				} else if (4 == chooesWeek) {

				} else if (5 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, 1);
				} else if (6 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, 2);
				}
				return sf.format(inC.getTime());
			}

			if (weekIn == 7) {
				if (chooesWeek == 0) {
					inC.add(Calendar.DAY_OF_MONTH, -5);
				} else if (1 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, -4);
				} else if (2 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, -3);
				} else if (3 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, -2);
				} else if (4 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, -1);
				} else if (5 == chooesWeek) {

				} else if (6 == chooesWeek) {
					inC.add(Calendar.DAY_OF_MONTH, 1);
				}
				return sf.format(inC.getTime());
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Reached only when date_in cannot be parsed; the request then sends a null date.
		return null;
	}

	/**
	 * Stops at the first empty field. After that, a time range must have been accepted.
	 */
	private boolean checkData() {
		boolean result = false;
		if (!GlobalUtil.checkEt(nameEt, "请输入姓名") || !GlobalUtil.checkEt(jiageEt, "请输入价格") || !GlobalUtil.checkEt(adressEt, "请输入地点") || !GlobalUtil.checkEt(phoneEt, "请输入手机号")) {
		} else {
			// This is the only place chooesWeek is checked, so a range rejected at startup forces
			// the user to pick a time before submitting.
			if (chooesWeek < 0) {
				GlobalUtil.showToast(AddLessionActivity.this, "请选择时间");
			} else {
				result = true;
			}
		}
		return result;
	}
}
