/*
 * Records an income: an amount, a payer name, a payment type from a single-choice list built from
 * the global income types, and an optional date and time picked in a dialog. It posts these to
 * "income/add". The payer can be prefilled from a StudentTj extra or picked through
 * QueryContactActivity, which returns with request code 1530. The stored contact's id is sent only
 * while the name field still matches that contact's name; otherwise "0" is sent. On success it
 * asks MyTongJiActivity to refresh and finishes.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import app.sydalia.com.lessionadd.bean.ContactInfo;
import app.sydalia.com.lessionadd.bean.IncomeType;
import app.sydalia.com.lessionadd.bean.LoginResult;
import app.sydalia.com.lessionadd.bean.StudentTj;
import app.sydalia.com.lessionadd.contact.UmpContactItem;
import app.sydalia.com.lessionadd.net.BaseNetJsonOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;
import app.sydalia.com.lessionadd.view.ChoiceView;

import com.brarotro.common.util.GlobalUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddShouRuActivity extends BaseTitleActivity implements View.OnClickListener, TimePicker.OnTimeChangedListener, DatePicker.OnDateChangedListener {
	private TextView timeTv;
	private EditText nameEt;
	private EditText shouRuEt;
	private ListView listView;
	private List<IncomeType> incomeTypeList;
	private StudentTj dataBean;
	private String curentTime;

	/**
	 * data may be null; initView prefills the payer from it only when it is present.
	 */
	public static void startActivity(Activity activity, StudentTj data) {
		Intent intent = new Intent(activity, AddShouRuActivity.class);
		intent.putExtra("data", data);
		activity.startActivity(intent);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addshouru);
		initToolBar("添加收入");
		dataBean = (StudentTj) getIntent().getSerializableExtra("data");
		initView();
	}

	private void initView() {
		timeTv = (TextView) findViewById(R.id.timeTv);
		shouRuEt = (EditText) findViewById(R.id.shouRuEt);

		nameEt = (EditText) findViewById(R.id.nameEt);
		// Copies only id, name and avatar into a ContactInfo, the same type the contact picker
		// returns, so requetAddLession treats both sources alike.
		if (dataBean != null) {
			currentChooseContacter = new ContactInfo();
			currentChooseContacter.contact_id = dataBean.contact_id;
			currentChooseContacter.contact_name = dataBean.contact_name;
			currentChooseContacter.contact_avatar_url = dataBean.contact_avatar_url;
			nameEt.setText(currentChooseContacter.contact_name);
		}
		View addPersonIb = findViewById(R.id.addPersonIb);
		addPersonIb.setOnClickListener(this);
		timeTv.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		// In single-choice mode getCheckedItemPosition returns one row, or -1 before any pick.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		List<String> data = new ArrayList<>();
		incomeTypeList = GlobalConfig.getInstance().incomeTypeList;
		// Rows are added in incomeTypeList order, so a checked row's position indexes that list
		// directly.
		for (int i = 0; i < incomeTypeList.size(); i++) {
			IncomeType o = incomeTypeList.get(i);
			data.add(o.type_name);
		}
		ListAdapter adapter = new ArrayAdapter<String>(this, R.layout.single_item, data) {
			@Override public View getView(int position, View convertView, ViewGroup parent) {
				ChoiceView view;
				// Recycled rows are reused as ChoiceView; new rows are built in code, not inflated
				// from the layout given to the adapter.
				if (convertView == null) {
					view = new ChoiceView(AddShouRuActivity.this);
				} else {
					view = (ChoiceView) convertView;
				}
				view.setText(getItem(position));
				return view;
			}
		};
		listView.setAdapter(adapter);
	}

	@Override public String getHeadRightText() {
		return "保存";
	}

	@Override public void onHeadRightTextClick() {
		requetAddLession();
	}

	@Override public void onClick(View v) {
		if (v == timeTv) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					int h = timePicker1.getCurrentHour();
					int minute = timePicker1.getCurrentMinute();
					int year = datePicker.getYear();
					// DatePicker months are zero-based, hence m + 1 everywhere below.
					int m = datePicker.getMonth();
					int d = datePicker.getDayOfMonth();
					// The displayed text is not zero-padded. Month 3, day 5, 9:05 shows "3月5日
					// 9:5", while curentTime gets "-03-05 09:05:00".
					timeTv.setText(year + "年" + (m + 1) + "月" + d + "日  " + h + ":" + minute);

					String bu = "";
					String bu0 = "";
					String bu1 = "";
					String bu2 = "";

					// Padding keeps curentTime in the form year-MM-dd HH:mm:ss for the server.
					if (m + 1 < 10) bu0 = "0";
					if (d < 10) bu2 = "0";
					curentTime = year + "-" + bu0 + (m + 1) + "-" + bu2 + d;

					if (h < 10) bu = "0";
					if (minute < 10) bu1 = "0";
					curentTime = curentTime + " " + bu + h + ":" + bu1 + minute + ":00";
					dialog.cancel();
				}
			});
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			// The pickers are looked up from a fresh dialog view each time and kept in fields,
			// which the positive button reads.
			View dialogView = this.getLayoutInflater().inflate(R.layout.datetime_dialog, null);
			dialog.setView(dialogView);
			AlertDialog alertDialog = dialog.create();
			alertDialog.setTitle("请选择日期及时间");
			timePicker1 = (TimePicker) dialogView.findViewById(R.id.timePicker1);
			timePicker1.setOnTimeChangedListener(this);
			timePicker1.setIs24HourView(true);
			datePicker = (DatePicker) dialogView.findViewById(R.id.datePicker1);
			Calendar instance = Calendar.getInstance();
			// The date picker starts at today; the time picker keeps its default.
			datePicker.init(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DATE), this);
			alertDialog.show();
		} else if (v.getId() == R.id.addPersonIb) {
			QueryContactActivity.startActivityForReuslt(this);
		}
	}

	private DatePicker datePicker;
	private TimePicker timePicker1;

	/**
	 * Both change listeners are empty; values are read only when the dialog is confirmed.
	 */
	@Override public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
	}

	@Override public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

	}

	/**
	 * Set from the StudentTj extra or a picker result; null if neither happened.
	 */
	private ContactInfo currentChooseContacter;

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1530: 联系人选择页返回
		if (requestCode == 1530 && resultCode == RESULT_OK) {
			UmpContactItem d = (UmpContactItem) data.getSerializableExtra("data");
			currentChooseContacter = (ContactInfo) d.orgintData;
			nameEt.setText(currentChooseContacter.contact_name);
		}
	}

	private void requetAddLession() {
		if (checkData()) {
			RequestParams params = new RequestParams();
			params.put("amount", GlobalUtil.convertYuanTofen(shouRuEt.getText().toString()));
			params.put("contact_name", nameEt.getText().toString());
			// -1 when nothing is checked; get(-1) throws, which the catch turns into a toast and
			// an early return.
			int checkedItemPosition = listView.getCheckedItemPosition();
			IncomeType type;
			try {
				type = incomeTypeList.get(checkedItemPosition);
			} catch (Exception e) {
				GlobalUtil.showToast(this, "请选择付款方式");
				return;
			}
			params.put("pay_type", type.type_id);
			// create_time is sent only after the date dialog has been confirmed; otherwise it is
			// left out.
			if (!TextUtils.isEmpty(curentTime)) params.put("create_time", curentTime);

			// If the name was edited after a contact was chosen, contact_id becomes "0" and only
			// the typed name identifies the payer.
			if (currentChooseContacter != null && nameEt.getText().toString().equals(currentChooseContacter.contact_name)) {
				params.put("contact_id", currentChooseContacter.contact_id);
			} else {
				params.put("contact_id", "0");
			}
			NetOpHelp.post(this, "income/add", params, new BaseNetJsonOper<LoginResult>(this) {
				@Override public void onSuccess(String rawJsonResponse, LoginResult response) {
					GlobalUtil.showToast(AddShouRuActivity.this, "添加收入成功");
					MyTongJiActivity.notifiDataReflush(AddShouRuActivity.this);
					AddShouRuActivity.this.finish();
				}

				@Override public Class<LoginResult> getTClass() {
					return LoginResult.class;
				}
			}, true, false);
		}
	}

	/**
	 * Returns true as soon as both fields pass; checkEt on shouRuEt runs only if the name passes.
	 * The payment-type toast here appears only when a field fails; an unchecked type with valid
	 * fields is caught in requetAddLession.
	 */
	private boolean checkData() {
		if (GlobalUtil.checkEt(nameEt, "请输入姓名") && GlobalUtil.checkEt(shouRuEt, "请输入收入")) {
			return true;
		} else if (listView.getCheckedItemPosition() < 0) {
			GlobalUtil.showToast(this, "请选择付款方式");
		}
		return false;
	}
}
