/*
 * Searches the contact list held in FragmentFour.headList. initData turns each ContactInfo into an
 * UmpContactItem with full pinyin and initials, then posts message 0, whose handler builds the
 * list adapter and a floating letter overlay in showSortedData. Each edit in the toolbar's queryEt
 * runs updateSerachArea, which filters the full list with getlisto and rebinds the list view.
 * Tapping a row either returns the item as the result, when the static isResult flag was set by
 * startActivityForReuslt, or opens the contact's detail screen. compareOrder and its two
 * comparators supply the letter-first ordering used when convertDataToPyAndSortData sorts contacts
 * and builds the letter index.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.sydalia.com.lessionadd.bean.CommonResult;
import app.sydalia.com.lessionadd.bean.ContactInfo;
import app.sydalia.com.lessionadd.contact.QuickLocationListAdapterImage;
import app.sydalia.com.lessionadd.contact.UmpContactItem;
import app.sydalia.com.lessionadd.frg.FragmentFour;
import app.sydalia.com.lessionadd.net.BaseNetJsonOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;

import com.brarotro.common.imagechoose.ChooseImageHelper;
import com.brarotro.common.net.UmpHttpController;
import com.brarotro.common.util.GlobalUtil;
import com.brarotro.common.util.UmpLog;
import com.brarotro.common.util.Utils;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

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
 * description：  搜索通讯录
 */
public class QueryContactActivity extends BaseTitleActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, View.OnClickListener {

    private TextView contentTv;
    private UmpHttpController progreass;

    // 手机通讯录
    private ArrayList<UmpContactItem> contactItems;
    /**
     * Starts empty so that toArray in convertDataToPyAndSortData allocates a new array of the
     * right length.
     */
    private String[] stringArr3 = new String[] {};
    private ArrayList<UmpContactItem> arrayList_pinyinOrder = new ArrayList<UmpContactItem>();
    private ArrayList<String> arrayList2 = new ArrayList<String>(); // 判断是否有重复key用
    /**
     * Letter index built as "#", then the sorted letters, then "*".
     */
    private ArrayList arrayList3 = new ArrayList();
    private QuickLocationListAdapterImage quickLocationListAdapter;
    private WindowManager windowManager;
    private TextView txtOverlay;
    private DisapearThread disapearThread;
    /**
     * Compared with SCROLL_STATE_IDLE by DisapearThread to decide whether to hide the overlay.
     */
    private int scrollState;
    private Handler handler;
    private Handler handler_contact;
    /**
     * Holds the latest result of getlisto, or the sorted full list after
     * convertDataToPyAndSortData.
     */
    private ArrayList<UmpContactItem> lastArrayList_pinyinOrder;
    private ChooseImageHelper chooseImageHelper;
    /**
     * Static, so it is shared by every instance; each launcher sets it before starting, and
     * onItemClick reads it.
     */
    public static boolean isResult = false;
    private ListView listMain;
    private AutoCompleteTextView searchTextEt;
    public final static String INTENT_KEY_PHONENUM = "phoneNum";
    private EditText queryEt;

    public static void startActivity(Activity context) {
        isResult = false;
        context.startActivity(new Intent(context, QueryContactActivity.class));
    }

    public static void startActivityForReuslt(Activity context) {
        isResult = true;
        // The caller must match request code 1530 in its onActivityResult.
        context.startActivityForResult(new Intent(context, QueryContactActivity.class), 1530);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_querycontact);
        // Created before initData, which sends its message through this handler.
        handler_contact = this.initHanlder();

        initToolBar("手机通讯录");
        // queryEt lives inside the toolbar, so initToolBar must run first.
        queryEt = (EditText) toolbar.findViewById(R.id.queryEt);

        // 准备展现界面
        initViews();
        // initViews runs first because the handler path started here uses progreass, which
        // initViews creates.
        initData();
    }

    @Override
    public boolean isNeedBackArrow() {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (windowManager != null && txtOverlay != null) {
            // Removes the overlay view that textOverlayout added to the window, so it does not
            // outlive the activity.
            windowManager.removeView(txtOverlay);
        }
        super.onDestroy();
    }

    /**
     * description：  将数据表的现有的数据，加入到下面进行显示
     */
    private void initData() {
        // Reads a static list owned by FragmentFour; a null list throws here.
        ArrayList<ContactInfo> headList = FragmentFour.headList;
        contactItems = new ArrayList<UmpContactItem>(headList.size());
        for (int i = 0; i < headList.size(); i++) {
            ContactInfo info = headList.get(i);
            UmpContactItem item = info.toUmp();
            item.setPinYin(converterToPinYin(item.getName(), item)); // the initials the search matches first
            UmpLog.i("添加记录" + item.toString());
            // Keeps the source record so onItemClick can pass it to the detail screen.
            item.orgintData = info;
            item.imageUrl = info.contact_avatar_url;
            contactItems.add(item);
            // The same objects go into both lists, in headList order; nothing is sorted on this
            // path.
            arrayList_pinyinOrder.add(item);
        }
        // Building the list is deferred to the handler, which runs on a later turn of the main
        // loop.
        handler_contact.sendEmptyMessage(0);
    }


    public void updateSerachArea(String text) {
        // Filtering always starts from the full list, not the last result, so deleting characters
        // widens the match again; empty text matches every item.
        lastArrayList_pinyinOrder = getlisto(text, arrayList_pinyinOrder);
        // A new adapter is built for each edit and replaces the previous one.
        QuickLocationListAdapterImage currentContactListAdapter = new QuickLocationListAdapterImage(QueryContactActivity.this, lastArrayList_pinyinOrder, this);
        currentContactListAdapter.setNoButton(true);
        listMain.setAdapter(currentContactListAdapter);
        currentContactListAdapter.notifyDataSetChanged();
        setAutoAdapter(lastArrayList_pinyinOrder);
    }


    public void initViews() {
        queryEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                updateSerachArea(arg0.toString());
            }
        });

        progreass = new UmpHttpController(this);

    }

    @Override
    public String getHeadRightText() {
        return "取消";
    }


    @Override
    public void onHeadRightTextClick() {
        finish();
    }


    public void addContactOp(ContactInfo data) {
        RequestParams params = new RequestParams();
        params.put("contact_name", data.contact_name);
        params.put("contact_phone", data.contact_phone);


        // On success the screen shows a toast, sets RESULT_OK and finishes; nothing is done here
        // for a failed request.
        NetOpHelp.post(this, "contacts/add", params, new BaseNetJsonOper<CommonResult>(this) {

            @Override
            public void onSuccess(String rawJsonResponse, CommonResult response) {
                GlobalUtil.showToast(QueryContactActivity.this, "添加成功");
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public Class<CommonResult> getTClass() {
                return CommonResult.class;
            }

        }, true);
    }


    private void showSortedData() {

        this.setAutoAdapter(arrayList_pinyinOrder);

        // The overlay is added to the window before the list is created.
        this.textOverlayout();
        quickLocationListAdapter = new QuickLocationListAdapterImage(QueryContactActivity.this, arrayList_pinyinOrder, this);
        quickLocationListAdapter.setNoButton(true);
        // listMain is first assigned here; updateSerachArea and onItemClick rely on it.
        listMain = (ListView) findViewById(R.id.listInfo);
        listMain.setOnItemClickListener(this);
        listMain.setOnScrollListener(this);
        listMain.setAdapter(quickLocationListAdapter);
        disapearThread = new DisapearThread();
        // For an empty contact list the handler has already closed the dialog once before this
        // call.
        progreass.closeWaiteDialog();
    }

    public void showShare() {
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ};
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        };

        // Opens a share board limited to the three platforms above; the result callbacks do
        // nothing.
        new ShareAction(this).setDisplayList(displaylist)
                .withText("呵呵").withTitle("title")
                .withTargetUrl("http://www.baidu.com")
                .setListenerList(umShareListener, umShareListener)
                .setShareboardclickCallback(shareBoardlistener).open();
    }

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

        }
    };

    /**
     * Appends every contact to arrayList_pinyinOrder, computes its pinyin, collects distinct first
     * letters, sorts letters and contacts with compareOrder, and builds the index. Example: pinyin
     * "wang" and "li" give letters W and L, sorted to L, W, so stringArr3 becomes "#", "L", "W",
     * "*".
     */
    private void convertDataToPyAndSortData() {
        System.out.println("开始转拼音");
        for (int i = 0; i < contactItems.size(); i++) {
         /*
         * 转换成拼音 ，缺陷是多音字不能完全适配
		 */
            UmpContactItem umpContactItem = contactItems.get(i);
            arrayList_pinyinOrder.add(umpContactItem);

            String pinyin = converterToPinYin(umpContactItem.getName(), umpContactItem);
            umpContactItem.setPinYin(pinyin);
            // An empty pinyin, or null after a conversion error, throws here.
            String firstChar = pinyin.substring(0, 1).toUpperCase();

            if (!arrayList2.contains(firstChar)) {
                // Only A to Z letters enter the index; a leading "?" or digit is skipped.
                if (isWord(firstChar)) {
                    arrayList2.add(firstChar);
                }
            }
        }
        System.out.println("拼音转换完成");
        System.out.println("开始生产排序数据");
		/*
         * 前面是拼音过了，只是先排序string，在接着排序图片list
		 */
        Collections.sort(arrayList2, new MixComparatorStr());

        Collections.sort(arrayList_pinyinOrder, new MixComparator());
        System.out.println("排序完成");
        // Both fields now refer to the same sorted list object.
        lastArrayList_pinyinOrder = arrayList_pinyinOrder;

        arrayList3.add("#");
        for (int i = 0; i < arrayList2.size(); i++) {
            String letter = (String) arrayList2.get(i);
            arrayList3.add(letter.toUpperCase());
        }
        arrayList3.add("*");
        stringArr3 = (String[]) arrayList3.toArray(stringArr3);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from whichever adapter is bound now, so after filtering the position
        // indexes the filtered list.
        UmpContactItem item = (UmpContactItem) listMain.getAdapter().getItem(position);
        if (isResult) {
            Intent intent = new Intent();
            // The caller finds the chosen item under the "data" extra.
            intent.putExtra("data", item);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // orgintData was set to the source ContactInfo in initData.
            ContacterInfoActivity.startActivityd(this, (ContactInfo) item.orgintData);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override //该method在滑动时会多次被回调
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }


    /**
     * @param chinese 要转换成拼音的字符串，同时把首字母缩写写入obj
     */
    public String converterToPinYin(String chinese, UmpContactItem obj) {
        // Builds the full pinyin and, in jp, the initials of the converted characters. Example:
        // "李a" gives "lia" with abbreviation "l". Characters up to 128 are copied unchanged and
        // add nothing to jp; higher characters outside the range below, or with no reading, become
        // "?".
        String pinyinString = "";
        String jp = "";
        char[] charArray = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            for (int i = 0; i < charArray.length; i++) {
                if (charArray[i] > 128) {
                    if (charArray[i] >= 19968 && charArray[i] <= 40869) {
                        String[] strs = PinyinHelper.toHanyuPinyinStringArray(charArray[i], defaultFormat);
                        if (strs == null || strs.length == 0) {
                            pinyinString += "?";
                            continue;
                        }
                        // For characters with several readings only the first one is used.
                        String str = strs[0];
                        pinyinString += str;
                        char c = str.charAt(0);
                        jp += c;
                    } else {
                        pinyinString += "?";
                    }
                } else {
                    pinyinString += charArray[i];
                }
            }
            // On a format error this line is skipped, so the abbreviation keeps its old value and
            // null is returned.
            obj.setAbbreviation(jp);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
            pinyinString = null;
        }
        return pinyinString;
    }


    /**
     * 将每个字符的编码值依次拼接后转为整数
     */
    public static int character2ASCII(String input) {
        // Concatenates the decimal code of each character and parses the result: "AB" gives
        // "6566", then 6566. An empty string, or one whose digits exceed the int range, throws
        // NumberFormatException.
        char[] temp = input.toCharArray();
        StringBuilder builder = new StringBuilder();

        for (char each : temp) {
            builder.append((int) each);
        }

        String result = builder.toString();

        return Integer.parseInt(result);
    }

    public int compareOrder(String o1, String o2) {
        // Orders by first character only: blanks first, then letters alphabetically, letters
        // before digits, digits by value, letters or digits before other characters, and anything
        // else by char value. Example: "?x" against "a" finds "?" is not a letter or digit, so "a"
        // sorts first. Equal first characters return 0, so the sort keeps their input order.
        int compare = 0;
        // isEmpty calls trim, so a null argument throws here.
        if (isEmpty(o1) && isEmpty(o2)) {
            // 两字都是空
            return 0;
        } else if (isEmpty(o1)) {
            return -1;
        } else if (isEmpty(o2)) {
            return 1;
        } else {
            String str1 = "";
            String str2 = "";
            try {
                str1 = o1.toUpperCase().substring(0, 1);
                // Both strings are non-blank here, so each has at least one character to take.
                str2 = o2.toUpperCase().substring(0, 1);
            } catch (Exception e) {
                System.out.println("某个str为\" \" 空");
            }
            if (isWord(str1) && isWord(str2)) {
                compare = str1.compareTo(str2);
            } else if (isNumeric(str1) && isWord(str2)) {
                compare = 1;
            } else if (isNumeric(str2) && isWord(str1)) {
                compare = -1;
            } else if (isNumeric(str1) && isNumeric(str2)) {
                int num1 = Integer.parseInt(str1);
                int num2 = Integer.parseInt(str2);
                compare = Integer.compare(num1, num2);
            } else if ((isAllWord(str1)) && (!isAllWord(str2))) {
                compare = -1;
            } else if ((!isAllWord(str1)) && (isAllWord(str2))) {
                compare = 1;
            } else {
                compare = str1.compareTo(str2);
            }
        }
        return compare;
    }

    private boolean isEmpty(String str) {
        if ("".equals(str.trim())) {
            return true;
        }
        return false;
    }

    public boolean isNumeric(String str) {
        // Also matches the empty string, but callers pass one non-blank character.
        Pattern pattern = Pattern.compile("^[0-9]*$");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isWord(String str) {
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAllWord(String str) {
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }


    public class MixComparator implements Comparator<UmpContactItem> {
        //  按拼音栏里进行比较
        @Override
        public int compare(UmpContactItem lhs, UmpContactItem rhs) {
            return compareOrder(lhs.getPinYin(), rhs.getPinYin());
        }
    }


    public class MixComparatorStr implements Comparator<String> {
        //  按拼音栏里进行比较
        @Override
        public int compare(String lhs, String rhs) {
            return compareOrder(lhs, rhs);
        }
    }

    private class DisapearThread implements Runnable {
        @Override
        public void run() {
            // The overlay is hidden only when the list is not scrolling.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                txtOverlay.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setAutoAdapter(ArrayList<UmpContactItem> arrayList_pinyinOrder) {
        // Collects each contact's name in list order into an adapter for a one-line dropdown.
        ArrayList<String> tempList = new ArrayList<String>(arrayList_pinyinOrder.size());
        for (UmpContactItem umpContactItem : arrayList_pinyinOrder) {
            tempList.add(umpContactItem.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, tempList);
    }

    private Handler initHanlder() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // An empty list closes the dialog and shows a toast, then still falls through
                    // to show an empty list.
                    if (contactItems.size() < 1) {
                        progreass.closeWaiteDialog();
                        Toast.makeText(QueryContactActivity.this, "通讯录为空或导入失败", 1).show();
                    }
                    showSortedData();
                }
                super.handleMessage(msg);
            }
        };
        return handler;
    }


    public void textOverlayout() {
        handler = new Handler();
        txtOverlay = (TextView) LayoutInflater.from(this).inflate(Utils.getLayoutID(this, "popup_char"), null);
        txtOverlay.setVisibility(View.INVISIBLE);
        // Sized to its content and marked not touchable and not focusable, so touches pass through
        // to the list below.
        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, android.view.WindowManager.LayoutParams.TYPE_APPLICATION, android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this.getSystemService(this.WINDOW_SERVICE);
        windowManager.addView(txtOverlay, lp);
    }

    // 根据字符串来进行删选列表

    public ArrayList<UmpContactItem> getlisto(String str, ArrayList<UmpContactItem> old) {
        String fullname;
        String phone;
        // Each contact is added at most once: the first check that matches, in order initials,
        // full pinyin, name, then phone, adds it. Matching is case-insensitive. Example: query
        // "li" misses initials "l" but matches pinyin "li". A null initials or pinyin value
        // throws.
        ArrayList<UmpContactItem> back = new ArrayList<UmpContactItem>();
        String s = str.toUpperCase();
        int j = old.size();
        for (int i = 0; i < j; i++) {
            fullname = old.get(i).getAbbreviation();
            // 第一种情况，匹配首字母
            if (fullname.toUpperCase().contains(s)) {
                back.add(old.get(i));
            }
            // 第二种状态，匹配全拼
            else if (old.get(i).getPinYin().toUpperCase().contains(s)) {
                back.add(old.get(i));
            }
            // 第三种状态，匹配名称
            else if (old.get(i).getName().toUpperCase().contains(s)) {
                back.add(old.get(i));
            }
            // 第四种状态，匹配电话
            else {
                phone = old.get(i).getPhoneNum();
                // The phone is compared with the upper-cased query, which leaves digits unchanged.
                if (phone != null && phone.contains(s)) {
                    back.add(old.get(i));
                }
            }
        }
        return back;
    }


}
