/*
 * Lets the user pick a phone contact from a list sorted by pinyin and returns the chosen number to
 * the calling activity. onCreate asks UmpContact for the contacts. The callback converts each name
 * to pinyin, sorts the contacts and builds the side-bar letters, then posts to a main-thread
 * handler that builds the list, the side letter bar and a floating letter overlay. Typing in the
 * search box refilters the full sorted list into lastArrayList_pinyinOrder, which scrolling and
 * item clicks then read. Tapping a row sets RESULT_OK with the number and finishes, and Back sets
 * RESULT_CANCELED.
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

/**
 * 快速定位
 */
public class QuickLocationMainActivityImage extends BaseTitleActivity implements OnScrollListener,
        OnItemClickListener, OnClickListener {
    private WindowManager windowManager;

    private ListView listMain;

    private QuickLocationRightTool letterListView;
    private UmpHttpController progreass;

    /**
     * Receives message 0 once contacts are loaded and sorted, so the list is built on the main
     * thread.
     */
    private Handler handler_contact;
    private ArrayList<UmpContactItem> contactItems;
    private TextView txtOverlay;
    /**
     * Last scroll state from onScrollStateChanged, read again by DisapearThread when its delayed
     * hide fires.
     */
    private int scrollState;

    /**
     * Plain main-thread handler, created in textOverlayout, that only schedules the delayed
     * overlay hide.
     */
    private Handler handler;
    private DisapearThread disapearThread;

    /**
     * Side-bar labels: "#", the distinct initial letters in sorted order, then "*".
     */
    private String[] stringArr3 = new String[]{};
    /**
     * Full contact list sorted by pinyin, and the source every search filters from.
     */
    private ArrayList<UmpContactItem> arrayList_pinyinOrder = new ArrayList<UmpContactItem>();
    /**
     * Distinct uppercase initial letters seen while converting, before the "#" and "*" markers are
     * added.
     */
    private ArrayList<String> arrayList2 = new ArrayList<>();
    private ArrayList<String> arrayList3 = new ArrayList<>();
    private AutoCompleteTextView searchTextEt;
    private QuickLocationListAdapter quickLocationListAdapter;
    /**
     * Set in onDestroy so a late contacts message does not build views for a finished activity.
     */
    private boolean destroyed;

    public static final String INTENT_KEY_PHONENUM = "phoneNum";
    public static final String INTENT_KEY_ContactS = "ContactS";

    public static void startQuickLoactionActivity(Activity context) {
        Intent intent = new Intent(context, QuickLocationMainActivityImage.class);
        // The caller receives the picked number in onActivityResult under INTENT_KEY_PHONENUM,
        // with request code 1854.
        context.startActivityForResult(intent, 1854);
    }


    /**
     * 当Activity被加载到内存时被回调
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_contactquery);
        // The handler is created here on the main thread, so handleMessage runs there whichever
        // thread the contacts callback uses.
        handler_contact = initHanlder();
        progreass = new UmpHttpController(this);
        progreass.showProgress("正在加载通讯录...");
        searchTextEt = (AutoCompleteTextView) findViewById(Utils.getIdID(this, "umpSearchEt"));
        setSearchTextEt();
        initData();
    }

    /**
     * 将数据按拼音排序后显示到界面上
     */
    private void showSortedData() {
        setAutoAdapter(arrayList_pinyinOrder);
        // Runs only after convertDataToPyAndSortData has filled stringArr3, so the bar gets its
        // final labels.
        letterListView = (QuickLocationRightTool) findViewById(Utils.getIdID(this, "rightCharacterListView"));
        letterListView.setB(stringArr3);
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        // The overlay must exist before the scroll listener is attached, because onScroll and
        // onScrollStateChanged write to txtOverlay.
        textOverlayout();//弹出提示字符控件
        quickLocationListAdapter = new QuickLocationListAdapter(this, arrayList_pinyinOrder, this);
        listMain = (ListView) findViewById(Utils.getIdID(this, "listInfo"));
        listMain.setOnItemClickListener(this);
        listMain.setOnScrollListener(this);
        listMain.setAdapter(quickLocationListAdapter);
        disapearThread = new DisapearThread();
        progreass.closeWaiteDialog();
    }


    /**
     * 转换数据
     */
    private void convertDataToPyAndSortData() {


        System.out.println("开始转拼音");
        for (int i = 0; i < contactItems.size(); i++) {

            UmpContactItem add = contactItems.get(i);
            arrayList_pinyinOrder.add(add);

            // Also sets the contact's abbreviation as a side effect. The first character of the
            // result is then taken, so each name needs at least one character.
            String returnString = converterToPinYin(add.getName(), add);
            add.setPinYin(returnString);
            // For example, names "张三", "Bob" and "李四" give pinyin "zhangsan", "Bob" and "lisi", so
            // the initials are Z, B and L.
            String py = returnString.substring(0, 1).toUpperCase();

            // Initials that are not letters, such as digits or "?", are kept off the side bar, and
            // repeated initials are added once.
            if (!arrayList2.contains(py) && isWord(py)) {
                arrayList2.add(py);
            }


        }
        System.out.println("拼音转换完成");
        System.out.println("开始生产排序数据");
        Collections.sort(arrayList2, new MixComparatorStr());//对集合进行排序，里面是泛型所指定对象的实现
        // Both sorts use compareOrder, so the bar letters and the list rows come out in the same
        // letter order.
        Collections.sort(arrayList_pinyinOrder, new MixComparator());
        System.out.println("排序完成");

        // Until the first search both fields refer to the same list object, so onScroll and
        // onItemClick work before any typing.
        lastArrayList_pinyinOrder = arrayList_pinyinOrder;


        arrayList3.add("#");
        // With initials Z, B and L, the sorted letters give the labels ["#", "B", "L", "Z", "*"].
        // With no contacts only "#" and "*" remain.
        for (int i = 0; i < arrayList2.size(); i++) {
            String str = arrayList2.get(i);

            arrayList3.add(str.toUpperCase());

        }
        arrayList3.add("*");
        // The empty starting array is too small, so toArray returns a new array of the right size.
        stringArr3 = arrayList3.toArray(stringArr3);

    }

    /**
     * 搜索框内容变化时搜索
     */
    private void setSearchTextEt() {
        searchTextEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including deletions, so the list always follows the current
                // search text.
                updateSerachArea(s.toString());
            }
        });
    }

    private void setAutoAdapter(ArrayList<UmpContactItem> arrayList_pinyinOrder) {
        ArrayList<String> tempList = new ArrayList<String>(arrayList_pinyinOrder.size());

        for (UmpContactItem item : arrayList_pinyinOrder) {
            tempList.add(item.getName());
        }

        // Called with the full list when the screen is built and with the filtered list after each
        // search, so the dropdown offers only names shown in the list.
        searchTextEt.setAdapter(new ArrayAdapter<String>(QuickLocationMainActivityImage.this, android.R.layout.simple_dropdown_item_1line, tempList));
    }

    private void initData() {
        UmpContact.getPhoneContacts(this, new UmpContact.GetPhoneContactsLisenter() {
            @Override
            public void onGetPhoneContects(final ArrayList<UmpContactItem> mContacts) {
                /*获取到联系人*/
                System.out.println(mContacts.size() + "长度");
                contactItems = mContacts;
                /*将联系人转换为拼音并且排序*/
                convertDataToPyAndSortData();
                // Only the message crosses to the main thread. The sorted lists are already
                // complete when it is handled.
                handler_contact.sendEmptyMessage(0);
            }
        });
    }
    private Handler initHanlder() {
        Handler handler;
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 0 && !destroyed) {
                    // An empty result still goes on to showSortedData, which shows an empty list
                    // with only "#" and "*" on the bar.
                    if (contactItems.size() < 1) {
                        progreass.closeWaiteDialog();
                        Toast.makeText(QuickLocationMainActivityImage.this, "通讯录为空或导入失败", Toast.LENGTH_LONG).show();
                    }
                    showSortedData();
                }
                super.handleMessage(msg);
            }

        };
        return handler;
    }

    /**
     * 屏幕中间显示滑动字段功能
     */
    public void textOverlayout() {
        handler = new Handler();
        txtOverlay = (TextView) LayoutInflater.from(this).inflate(Utils.getLayoutID(this, "popup_char"), null);
        txtOverlay.setVisibility(View.INVISIBLE);

        // Not focusable and not touchable, so the floating letter never takes input or touches
        // from the list below it.
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.TYPE_APPLICATION,
                LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);

        // Added straight to the window manager rather than the layout, so onDestroy has to remove
        // it itself.
        windowManager.addView(txtOverlay, lp);
    }


    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        //设置单击字母搜索后 屏幕中间显示的字母以及事件
        if (lastArrayList_pinyinOrder.isEmpty()) {
            return;
        }
        String text = null;
        if (firstVisibleItem != 0) {
            char temp = arrayList_pinyinOrder.get(firstVisibleItem).getPinYin().charAt(0);
            Character.toUpperCase(temp);
        }

        // The overlay shows the uppercase first pinyin character of the top visible row, for
        // example "L" for "lisi".
        text = String
                .valueOf(lastArrayList_pinyinOrder.get(firstVisibleItem).getPinYin()
                        .charAt(0)).toUpperCase();
        txtOverlay.setText(text);
    }


    /**
     * 监听列表滑动事件
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // Clears any pending hide, so only the last idle moment counts and the overlay goes
            // away one second after scrolling stops.
            handler.removeCallbacks(disapearThread);
            handler.postDelayed(disapearThread, 1000);
        } else {
            txtOverlay.setVisibility(View.VISIBLE);
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String phoneNum = "";
        String item = "";
        // After loading, lastArrayList_pinyinOrder is always set, so the row comes from the list
        // the current adapter shows.
        if (lastArrayList_pinyinOrder == null && arrayList_pinyinOrder != null) {
            item = arrayList_pinyinOrder.get(position).getName();
            phoneNum = arrayList_pinyinOrder.get(position).getPhoneNum();
        } else if (lastArrayList_pinyinOrder != null) {
            item = lastArrayList_pinyinOrder.get(position).getName();
            phoneNum = lastArrayList_pinyinOrder.get(position).getPhoneNum();
        }
        phoneNum = GlobalUtil.getNumberFromStr(phoneNum, 11);
        setResult(RESULT_OK, new Intent().putExtra(INTENT_KEY_PHONENUM, phoneNum));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false after finishing, and every other key goes to the superclass.
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 与onBackPressed相同
            setResult(RESULT_CANCELED);
            finish();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 字母列表controller
     */
    public class LetterListViewListener implements
            QuickLocationRightTool.OnTouchingLetterChangedListener {

        public void onTouchingLetterChanged(final String s) {
            int position = 0;
            txtOverlay.setText(s);
            txtOverlay.setVisibility(View.VISIBLE);

            for (int i = 0; i < arrayList_pinyinOrder.size(); i++) {

                // Bar labels are uppercase, so "A" skips this check, yet its count still ends at 0
                // because no lowercase letter code is below 97.
                if ("a".equals(s) || "#".equals(s)) {
                    position = 0;
                    break;
                }
                if ("*".equals(s)) {
                    // "*" jumps to the row count, just past the last row.
                    position = arrayList_pinyinOrder.size();
                    break;
                }

                String charic = arrayList_pinyinOrder.get(i).getPinYin().substring(0, 1).toLowerCase();
                // Counts rows whose initial letter comes before the touched one. For "L" the limit
                // is 76 + 32 = 108 ('l'). With rows starting b, l and z only 'b' (98) counts, so
                // the position is 1, the first "l" row, because letters sort first.
                if (isWord(charic) && character2ASCII(charic) < character2ASCII(s) + 32) {
                    position++;

                }
            }

            // The first two rows are placed flush with the top, and later rows 5 pixels below it.
            if (position < 2) {
                listMain.setSelectionFromTop(position, 0);
            } else {
                listMain.setSelectionFromTop(position, 5);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // txtOverlay stays null if the contacts never arrived, and then there is no window view to
        // remove.
        if (txtOverlay != null) {
            txtOverlay.setVisibility(View.INVISIBLE);
            windowManager.removeView(txtOverlay);

        }
    }

    private class DisapearThread implements Runnable {

        public void run() {
            // Checks the state again, because scrolling may have started during the one-second
            // delay and the overlay must stay visible then.
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                txtOverlay.setVisibility(View.INVISIBLE);

            }
        }
    }


    /**
     * 汉字转换为汉语拼音
     *
     * @param chines 汉字
     * @return 拼音
     */
    public String converterToPinYin(String chines, UmpContactItem item) {
        String pinyinName = "";
        String jp = "";
        char[] nameChar = chines.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            for (int i = 0; i < nameChar.length; i++) {
                // Characters up to code 128 are copied unchanged. Above that, only the CJK unified
                // ideograph range 19968 to 40869 is looked up, and any other character becomes
                // "?".
                if (nameChar[i] > 128) {
                    if (nameChar[i] >= 19968 && nameChar[i] <= 40869) {
                        String[] strs = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
                        if (strs == null || strs.length == 0) {
                            pinyinName += "?";
                            continue;
                        }
                        // For a character with several readings, the first one is used.
                        String str = strs[0];
                        pinyinName += str;
                        jp += str.charAt(0);

                    } else {
                        pinyinName += "?";
                    }

                } else {
                    pinyinName += nameChar[i];
                }
            }
            // The abbreviation holds only the initials of converted Chinese characters. "张三" gives
            // "zs", and "Bob张" gives "z".
            item.setAbbreviation(jp);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
            // The null return is the only signal the caller gets that the format was rejected.
            pinyinName = null;
        }
        return pinyinName;
    }

    /**
     * 字符转换为ASCII码
     *
     * @return ASCII码
     */
    public static int character2ASCII(String s) {
        char[] temp = s.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (char each : temp) {
            // Joins the decimal code of each character, so "a" gives 97 and "ab" gives 9798.
            // Callers pass one character.
            sb.append((int) each);
        }
        String code = sb.toString();
        return Integer.parseInt(code);
    }

    public class MixComparator implements Comparator<UmpContactItem> {
        @Override
        public int compare(UmpContactItem lhs, UmpContactItem rhs) {
            return compareOrder(lhs.getPinYin(), rhs.getPinYin());
        }
    }

    public class MixComparatorStr implements Comparator<String> {
        @Override
        public int compare(String lhs, String rhs) {
            return compareOrder(lhs, rhs);
        }
    }

    /**
     * 重写汉字字符串比较方法
     * 规则：#后开头 数字在汉字后面，汉字或数字在英文后面
     * 所有字母只要一个含有数字，则该字母整体在以字母为首的序列后面排列
     * 英文字母忽略大小写 按首字母顺序排序
     *
     * @param str1
     * @param str2
     * @return 按序排列前面的返回 1 后面的返回-1 不分先后返回0
     */
    public int compareOrder(String str1, String str2) {

        // Only first characters are compared. Letters go before digits, and letters or digits
        // before other symbols. Two digits order by value and two symbols by character code, so
        // 0 comes back for two blanks or two strings with the same first character. A null
        // argument throws in isEmpty.
        int order = 0;
        // For example, "Bob" before "zhangsan" (B before Z), "abc" before "3x", and "3" before
        // "#a", because a symbol sorts after any letter or digit.
        if (isEmpty(str1) && isEmpty(str2)) {
            // 两者都为空时视为相等
        } else if (isEmpty(str1)) {
            order = -1;
        } else if (isEmpty(str2)) {
            order = 1;
        } else {
            String temp1 = "";
            String temp2 = "";
            try {
                temp1 = str1.toUpperCase().substring(0, 1);
                temp2 = str2.toUpperCase().substring(0, 1);
            } catch (Exception e) {
                System.out.println("某个str为\" \" 空");
            }
            if (isWord(temp1) && isWord(temp2)) {
                order = temp1.compareTo(temp2);
            } else if (isNumeric(temp1) && isWord(temp2)) {
                order = 1;
            } else if (isNumeric(temp2) && isWord(temp1)) {
                order = -1;
            } else if (isNumeric(temp1) && isNumeric(temp2)) {

                // Only one character is compared, so "12" and "19" tie as 1 and 1.
                order = Integer.compare(Integer.parseInt(temp1), Integer.parseInt(temp2));
            } else if (isAllWord(temp1) && !isAllWord(temp2)) {
                order = -1;
            } else if (!isAllWord(temp1) && isAllWord(temp2)) {
                order = 1;
            } else {
                // Reached for two non-alphanumeric initials such as "?" and "#", which then order
                // by character code.
                order = temp1.compareTo(temp2);
            }
        }
        return order;
    }


    private boolean isEmpty(String str) {
        // Whitespace-only strings count as empty, so they sort before any real text in
        // compareOrder.
        return "".equals(str.trim()) ? true : false;
    }


    /**
     * 判断字符串是否是数字
     * 不包含数字返回false
     *
     * @param str
     * @return
     */
    public boolean isNumeric(String str) {
        // Because of the *, the empty string also matches.
        Pattern pattern = Pattern.compile("^[0-9]*$");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * 判断字符串是否全部是英文字母
     * 含有非英文字母或为空返回false
     *
     * @param str
     * @return
     */
    public boolean isWord(String str) {

        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * 判断字符串全部是数字或者英文
     *
     * @param str
     * @return 全部是数字或者英文 返回true 否者false
     */
    public boolean isAllWord(String str) {

        Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Result of the last search, or the full list before any search, and read by onScroll and
     * onItemClick.
     */
    private ArrayList<UmpContactItem> lastArrayList_pinyinOrder;

    /**
     * 刷新搜索
     */
    public void updateSerachArea(String serachStr) {


        // Always filters the full list, not the previous result, so deleting characters widens the
        // result again. An empty string matches every contact.
        lastArrayList_pinyinOrder = getlisto(serachStr, arrayList_pinyinOrder);

        // A new adapter each time replaces the list, keeping the shown rows and
        // lastArrayList_pinyinOrder in step.
        QuickLocationListAdapter currentContactListAdapter = new QuickLocationListAdapter(this,
                lastArrayList_pinyinOrder, this);

        listMain.setAdapter(currentContactListAdapter);
        currentContactListAdapter.notifyDataSetChanged();
        setAutoAdapter(lastArrayList_pinyinOrder);

    }

    /**
     * 根据传递的字符 来筛选搜索结果
     * 拼音缩写、拼音或名称包含该字符的联系人被返回
     */
    public ArrayList<UmpContactItem> getlisto(String compareStr,
                                              ArrayList<UmpContactItem> old) {
        ArrayList<UmpContactItem> back = new ArrayList<UmpContactItem>();
        // Matching ignores case. Searching "zs" finds "张三" by its abbreviation, "san" by its
        // pinyin and "三" by its name.
        String s = compareStr.toUpperCase();

        int j = old.size();

        for (int i = 0; i < j; i++) {
            String fullname = old.get(i).getAbbreviation();
            if (fullname.toUpperCase().contains(s)) {
                back.add(old.get(i));
                // The continue lines stop a contact that matches several fields from being added
                // more than once, and the result keeps the sorted order.
                continue;
            }

            if (old.get(i).getPinYin().toUpperCase().contains(s)) {
                back.add(old.get(i));
                continue;
            }
            if (old.get(i).getName().toUpperCase().contains(s)) {
                back.add(old.get(i));
                continue;
            }
        }

        return back;
    }

}
