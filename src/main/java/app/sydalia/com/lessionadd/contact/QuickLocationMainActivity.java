/*
 * Lets the user pick a phone contact from a list sorted by pinyin and returns that contact's
 * number to the calling activity. onCreate shows a progress dialog and requests the contacts. The
 * load callback converts each name to toneless pinyin, sorts the items, builds the side-bar index
 * letters, then posts message 0 so the handler builds the list, letter bar and floating letter
 * overlay. Typing in the search box filters the sorted list into lastArrayList_pinyinOrder, which
 * then backs the list, the scroll overlay and item clicks. Tapping a row returns its number; Back
 * returns RESULT_CANCELED.
 */
package app.sydalia.com.lessionadd.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.sydalia.com.lessionadd.BaseTitleActivity;
import app.sydalia.com.lessionadd.R;

import com.brarotro.common.net.UmpHttpController;
import com.brarotro.common.util.GlobalUtil;
import com.brarotro.common.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class QuickLocationMainActivity extends BaseTitleActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Starts the picker with request code 1854; the caller's onActivityResult gets the chosen
	 * number under INTENT_KEY_PHONENUM.
	 */
	public static void startQuickLoactionActivity(Activity activity) {
		Intent intent = new Intent(activity, QuickLocationMainActivity.class);
		activity.startActivityForResult(intent, 1854);

	}

	public static final String INTENT_KEY_PHONENUM = "phoneNum";
	public static final String INTENT_KEY_ContactS = "ContactS";
	private Handler handler;
	private DisapearThread disapearThread;
	private int scrollState;
	/**
	 * Side-bar entries: "#" first, then the sorted distinct initial letters, then "*", filled by
	 * convertDataToPyAndSortData.
	 */
	private String[] stringArr3 = {};
	/**
	 * Distinct uppercase initial letters of the pinyin, restricted to A–Z.
	 */
	private ArrayList<String> arrayList2 = new ArrayList<String>();
	private ArrayList<UmpContactItem> contactItems;
	/**
	 * Full contact list in pinyin order; searches always filter from it and never change it.
	 */
	private ArrayList<UmpContactItem> arrayList_pinyinOrder = new ArrayList<UmpContactItem>();
	private QuickLocationListAdapter quickLocationListAdapter;
	private ListView listMain;
	private ArrayList arrayList3 = new ArrayList();
	private WindowManager windowManager;
	private QuickLocationRightTool letterListView;
	private TextView txtOverlay;
	private UmpHttpController progreass;
	private Handler handler_contact;
	private AutoCompleteTextView searchTextEt;
	/**
	 * Set in onDestroy so a load message arriving after the activity ends builds no views.
	 */
	private boolean destroyed;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.ac_contactquery);
		// The handler must exist before loading starts because the load callback posts to it.
		handler_contact = initHanlder();
		progreass = new UmpHttpController(this);
		progreass.showProgress("正在加载通讯录...");
		searchTextEt = (AutoCompleteTextView) findViewById(Utils.getIdID(this, "umpSearchEt"));
		setSearchTextEt();
		initData();
	}

	/**
	 * Must run after convertDataToPyAndSortData, since it consumes stringArr3 and the sorted list;
	 * it also creates the runnable that onScrollStateChanged schedules.
	 */
	private void showSortedData() {
		setAutoAdapter(arrayList_pinyinOrder);
		letterListView = (QuickLocationRightTool) findViewById(Utils.getIdID(this, "rightCharacterListView"));
		letterListView.setB(stringArr3);
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		textOverlayout();
		quickLocationListAdapter = new QuickLocationListAdapter(this, arrayList_pinyinOrder,this);
		listMain = (ListView) findViewById(Utils.getIdID(this, "listInfo"));
		listMain.setOnItemClickListener(this);
		listMain.setOnScrollListener(this);
		listMain.setAdapter(quickLocationListAdapter);
		disapearThread = new DisapearThread();
		progreass.closeWaiteDialog();
	}

	private void convertDataToPyAndSortData() {

		System.out.println("开始转拼音");
		for (int i = 0; i < contactItems.size(); i++) {
			UmpContactItem umpContactItem = contactItems.get(i);
			arrayList_pinyinOrder.add(umpContactItem);
			String value = converterToPinYin(umpContactItem.getName(), umpContactItem);
			umpContactItem.setPinYin(value);
			// Only letters A–Z become index entries, so initials such as digits or "?" get no
			// side-bar letter.
			String str = value.substring(0, 1).toUpperCase();
			if (!arrayList2.contains(str)) {
				if (isWord(str)) {
					arrayList2.add(str);

				}
			}
		}
		System.out.println("拼音转换完成");

		System.out.println("开始生产排序数据");
		Collections.sort(arrayList2, new MixComparatorStr());
		Collections.sort(arrayList_pinyinOrder, new MixComparator());
		System.out.println("排序完成");

		// Until the first search the filtered list is the same object as the full list, so
		// scrolling and clicks read the sorted data.
		lastArrayList_pinyinOrder = arrayList_pinyinOrder;
		arrayList3.add("#");
		for (int i = 0; i < arrayList2.size(); i++) {
			String string = arrayList2.get(i);
			arrayList3.add(string.toUpperCase());
		}
		arrayList3.add("*");
		// A zero-length array is passed in, so toArray allocates a new array of the right size.
		stringArr3 = (String[]) arrayList3.toArray(stringArr3);

	}

	/**
	 * 自动完成文本框事件
	 */
	private void setSearchTextEt() {
		searchTextEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit re-filters; empty text keeps every contact because contains("") is
				// true.
				updateSerachArea(s.toString());
			}

		});
	}

	/**
	 * Dropdown suggestions are the names of the given list, in its order.
	 */
	private void setAutoAdapter(ArrayList<UmpContactItem> arrayList_pinyinOrder) {
		ArrayList<String> tempList = new ArrayList<String>(
				arrayList_pinyinOrder.size());
		for (UmpContactItem item : arrayList_pinyinOrder) {
			tempList.add(item.getName());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, tempList);
		searchTextEt.setAdapter(adapter);
	}

	private void initData() {

		UmpContact.getPhoneContacts(this, new UmpContact.GetPhoneContactsLisenter() {
			@Override
			public void onGetPhoneContects(ArrayList<UmpContactItem> mContacts) {
				System.out.println(mContacts.size() + "长度");
				contactItems = mContacts;
				convertDataToPyAndSortData();
				// View setup runs in the handler rather than in this callback.
				handler_contact.sendEmptyMessage(0);
			}
		});
	}

	private Handler initHanlder() {
		Handler contactHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 0 && !destroyed) {
					// An empty list still goes on to showSortedData, so the screen is built with a
					// side bar of only "#" and "*".
					if (contactItems.size() < 1) {
						progreass.closeWaiteDialog();
						Toast.makeText(QuickLocationMainActivity.this,
								"通讯录为空或导入失败", 1).show();
					}
					showSortedData();
				}
				super.handleMessage(msg);
			}
		};

		return contactHandler;

	}

	/**
	 * The letter bubble is added straight to the WindowManager as a non-touchable, non-focusable
	 * window, so touches pass through it; onDestroy must remove it.
	 */
	public void textOverlayout() {
		handler = new Handler();
		txtOverlay = (TextView) LayoutInflater.from(this).inflate(
				Utils.getLayoutID(QuickLocationMainActivity.this, "popup_char"), null);
		txtOverlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(txtOverlay, lp);
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// nothing to show for an empty contact list
		if (firstVisibleItem >= lastArrayList_pinyinOrder.size()) {
			return;
		}
		if (firstVisibleItem != 0) {
			char c = arrayList_pinyinOrder.get(firstVisibleItem).getPinYin()
					.charAt(0);
			char d = Character.toUpperCase(c);
		}
		// The bubble shows the uppercased first pinyin character of the top visible row of the
		// current, possibly filtered, list.
		String s = String.valueOf(
				lastArrayList_pinyinOrder.get(firstVisibleItem).getPinYin()
						.charAt(0)).toUpperCase();
		txtOverlay.setText(s);
	}

	/**
	 * Going idle replaces any pending hide with one 1000 ms later; any other state shows the
	 * bubble at once.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			handler.removeCallbacks(disapearThread);
			handler.postDelayed(disapearThread, 1000);
		} else {
			txtOverlay.setVisibility(View.VISIBLE);
		}
	}

	public class LetterListViewListener implements
			QuickLocationRightTool.OnTouchingLetterChangedListener {
		/**
		 * "a" and "#" jump to the top and "*" to the end. Any other letter counts the entries with
		 * a letter initial below it; because letter initials sort first, that count is the index
		 * of the first row with that letter. The count uses the full list, not the filtered one.
		 */
		public void onTouchingLetterChanged(String s) {
			txtOverlay.setText(s);
			txtOverlay.setVisibility(View.VISIBLE);
			int num = 0;
			for (int i = 0; i < arrayList_pinyinOrder.size(); i++) {
				if ("a".equals(s) || "#".equals(s)) {
					num = 0;
				} else if ("*".equals(s)) {
					num = arrayList_pinyinOrder.size();
				} else {
					String charStr = arrayList_pinyinOrder.get(i).getPinYin()
							.substring(0, 1);
					if (isWord(charStr)) {
						// Counts entries whose lowercased first pinyin letter has a code below the
						// lowercase form of s, so num lands on the first entry at or after that
						// letter. For s = "C": 67 + 32 = 99, the code of 'c'.
						if (character2ASCII(charStr.toLowerCase()) < character2ASCII(s) + 32) {
							num++;
						}
					}
				}
			}
			// The first two rows are placed flush with the top; later targets get a 5-pixel
			// offset.
			if (num < 2) {
				listMain.setSelectionFromTop(num, 0);
			} else {
				listMain.setSelectionFromTop(num, 5);
			}

		}
	}

	/**
	 * Re-checks the state when it runs, so the bubble stays visible if scrolling resumed within
	 * the second.
	 */
	private class DisapearThread implements Runnable {
		public void run() {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				txtOverlay.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String name = "";
		String phoneNum = "";
		// Prefers the filtered list, which is what the list shows once a search has replaced its
		// adapter.
		if (lastArrayList_pinyinOrder == null && arrayList_pinyinOrder != null) {
			name = arrayList_pinyinOrder.get(position).getName();
			phoneNum = arrayList_pinyinOrder.get(position).getPhoneNum();
		} else if (lastArrayList_pinyinOrder != null) {
			name = lastArrayList_pinyinOrder.get(position).getName();
			phoneNum = lastArrayList_pinyinOrder.get(position).getPhoneNum();
		}
		phoneNum = GlobalUtil.getNumberFromStr(phoneNum, 11);
		setResult(Activity.RESULT_OK, new Intent().putExtra(INTENT_KEY_PHONENUM, phoneNum));

		finish();

	}

	/**
	 * Back finishes with RESULT_CANCELED and reports the key as not handled; other keys get the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	public void onClick(View v) {
	}

	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// txtOverlay is non-null only after showSortedData; its window is removed so it does not
		// outlive the activity.
		if (txtOverlay != null) {
			txtOverlay.setVisibility(View.INVISIBLE);
			windowManager.removeView(txtOverlay);
		}
	}

	/**
	 * Characters up to code 128 are copied unchanged; ideographs from 0x4E00 to 0x9FA5 become
	 * their first toneless reading, and its first letter is added to the abbreviation; other
	 * characters and ideographs with no reading become "?". So "Li 3" stays "Li 3" with an empty
	 * abbreviation. On a format exception the result is null and no abbreviation is set.
	 */
	public String converterToPinYin(String name, UmpContactItem item) {
		String pinyinName = "";
		String jp = "";
		char[] nameChar = name.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		try {
			for (int i = 0; i < nameChar.length; i++) {
				if (nameChar[i] > 128) {
					if (nameChar[i] >= 0x4e00 && nameChar[i] <= 0x9fa5) {
						String[] spellArr = PinyinHelper.toHanyuPinyinStringArray(
								nameChar[i], defaultFormat);
						if (spellArr == null || spellArr.length == 0) {
							pinyinName += "?";
							continue;
						}
						String spellPY = spellArr[0];
						pinyinName += spellPY;
						jp += spellPY.charAt(0);
					} else {
						pinyinName += "?";
					}
				} else {
					pinyinName += nameChar[i];
				}
			}
			item.setAbbreviation(jp);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
			pinyinName = null;
		}
		return pinyinName;
	}

	/**
	 * Joins the decimal code of each character and parses the result: "c" gives 99, while "ab"
	 * gives 9798. Here it is only given single characters.
	 */
	public static int character2ASCII(String c) {
		char[] temp = c.toCharArray();
		StringBuilder sb = new StringBuilder();
		for (char cc : temp) {
			sb.append((int) cc);
		}
		String str = sb.toString();
		int num = Integer.parseInt(str);
		return num;
	}

	public class MixComparatorStr implements Comparator<String> {
		@Override
		public int compare(String arg0, String arg1) {
			return compareOrder(arg0, arg1);
		}

	}

	public class MixComparator implements Comparator<UmpContactItem> {
		@Override
		public int compare(UmpContactItem arg0, UmpContactItem arg1) {
			return compareOrder(arg0.getPinYin(), arg1.getPinYin());
		}

	}

	/**
	 * 按首字符排序：空串在最前，字母按字母序，数字排在字母之后，其他字符排在最后
	 */
	public int compareOrder(String str1, String str2) {
		int result = 0;

		if (isEmpty(str1) && isEmpty(str2)) {
		} else if (isEmpty(str1)) {
			return -1;
		} else if (isEmpty(str2)) {
			return 1;
		} else {
			String str1_one = "";
			String str2_one = "";
			try {
				str1_one = str1.toUpperCase().substring(0, 1);

				str2_one = str2.toUpperCase().substring(0, 1);
			} catch (Exception e) {
				System.out.println("某个str为\" \" 空");
			}

			if (isWord(str1_one) && isWord(str2_one)) {

				result = str1_one.compareTo(str2_one);

			} else if (isNumeric(str1_one) && isWord(str2_one)) {

				result = 1;

			} else if (isNumeric(str2_one) && isWord(str1_one)) {

				result = -1;

			} else if (isNumeric(str1_one) && isNumeric(str2_one)) {

				// Two digits compare by numeric value, so "2" sorts before "9".
				result = Integer.parseInt(str1_one) - Integer.parseInt(str2_one);

			}

			else if (isAllWord(str1_one) && !isAllWord(str2_one)) {
				result = -1;
			} else if (!isAllWord(str1_one) && isAllWord(str2_one)) {
				result = 1;
			} else {
				result = str1_one.compareTo(str2_one);
			}
		}
		return result;
	}

	private ArrayList<UmpContactItem> lastArrayList_pinyinOrder;

	/** 输入框搜索区方法 */
	public void updateSerachArea(String key) {
		// Always filters the full list, so deleting characters widens the results again.
		lastArrayList_pinyinOrder = getlisto(key, arrayList_pinyinOrder);
		QuickLocationListAdapter currentContactListAdapter = new QuickLocationListAdapter(
				this, lastArrayList_pinyinOrder,this);
		listMain.setAdapter(currentContactListAdapter);
		currentContactListAdapter.notifyDataSetChanged();
		setAutoAdapter(lastArrayList_pinyinOrder);
	}

	/**
	 * Case-insensitive substring match on abbreviation, then pinyin, then name; each contact is
	 * added at most once, in sorted order. A contact whose abbreviation is "zs" matches key "ZS"
	 * even if its name does not.
	 */
	public ArrayList<UmpContactItem> getlisto(String str, ArrayList<UmpContactItem> old) {
		ArrayList<UmpContactItem> back = new ArrayList<UmpContactItem>();
		String s = str.toUpperCase();
		int j = old.size() ;
		for (int i = 0; i < j; i++) {
			String fullname = old.get(i).getAbbreviation();
			if (fullname.toUpperCase().contains(s)) {
				back.add(old.get(i));
			} else if (old.get(i).getPinYin().toUpperCase().contains(s)) {
				back.add(old.get(i));
			} else if (old.get(i).getName().toUpperCase().contains(s)) {
				back.add(old.get(i));
			}
		}
		return back;
	}

	public boolean isNumeric(String str) {
		// The * allows zero digits, so the empty string also counts as numeric.
		Pattern pattern = Pattern.compile("^[0-9]*$");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	public boolean isWord(String str) {
		// Needs at least one letter, so the empty string is not a word.
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	public boolean isAllWord(String str) {
		Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	private boolean isEmpty(String str) {
		// Whitespace-only strings count as empty.
		return "".equals(str.trim());
	}
}
