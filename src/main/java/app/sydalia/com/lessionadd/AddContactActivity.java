/*
 * Shows the phone's contacts as a list sorted by pinyin, filters it as the user types, and posts a
 * chosen contact to the server. Loading starts in onCreate: the contacts callback converts every
 * name to pinyin, sorts the contacts and builds the index letters, then sends message 0 to
 * handler_contact, whose handler builds the overlay and the list. Each edit of tv_content
 * refilters the full sorted list by abbreviation, pinyin, name or phone and installs a new
 * adapter. listMain is assigned only in showSortedData, so filtering and adding rely on that
 * having run.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Context;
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
import app.sydalia.com.lessionadd.contact.QuickLocationListAdapter;
import app.sydalia.com.lessionadd.contact.UmpContact;
import app.sydalia.com.lessionadd.contact.UmpContactItem;
import app.sydalia.com.lessionadd.net.BaseNetJsonOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;

import com.brarotro.common.imagechoose.ChooseImageHelper;
import com.brarotro.common.net.UmpHttpController;
import com.brarotro.common.util.GlobalUtil;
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
 * 通讯录列表界面
 *
 */
public class AddContactActivity extends BaseTitleActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {

    public static final String INTENT_KEY_PHONENUM="phoneNum";


    private Handler handler;
    /**
     * Letter overlay that textOverlayout adds straight to the window and onDestroy removes.
     */
    private TextView txtOverlay;
    private int scrollState;
    private WindowManager windowManager;
    /**
     * Created in onCreate, so its messages are handled on the thread running the activity's
     * lifecycle; contact loading hands back to the UI here.
     */
    private Handler handler_contact;
    private TextView contentTv;

    private QuickLocationListAdapter quickLocationListAdapter;
    private ListView listMain;
    private UmpHttpController progreass;
    private String[] stringArr3 = new String[0];   //右边 现实的 字母排序数组
    /**
     * Every loaded contact, sorted by pinyin. Filtering always starts from this list, never from
     * an already filtered one.
     */
    private ArrayList<UmpContactItem> arrayList_pinyinOrder = new ArrayList<UmpContactItem>();
    /**
     * Distinct uppercase initial letters found in the contacts' pinyin, Latin letters only, sorted
     * A to Z before use.
     */
    private ArrayList<String> arrayList2 = new ArrayList<String>();
    private ArrayList arrayList3 = new ArrayList();   //右边拼音 字母列表集合

    /**
     * The list currently shown: the full list after loading, then a filtered copy after each edit.
     */
    private ArrayList<UmpContactItem> lastArrayList_pinyinOrder;
    private AutoCompleteTextView searchTextEt;
    private DisapearThread disapearThread;
    private ArrayList<UmpContactItem> contactItems;
    private EditText tv_content;
    private ChooseImageHelper chooseImageHelper;

    public static void startActivity(Activity activity){
        activity.startActivity(new Intent(activity, AddContactActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcontact);

        // The handler must exist before initData runs, because the contacts callback sends its
        // message to it.
        handler_contact = initHanlder();
        initToolBar("手机通讯录");
        // initViews must run before initData: it opens the progress dialog that showSortedData and
        // the empty-list branch later close.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // A view added through WindowManager stays attached until it is removed, so it is taken
        // down here. The null checks cover an activity destroyed before the contacts arrived and
        // the overlay was added.
        if (windowManager != null && txtOverlay != null) {
            windowManager.removeView(txtOverlay);
        }
        super.onDestroy();
    }

    /**
     * 初始化数据，得到拼音 ，分组排序 并且显示
     */
    private void initData() {
        // Conversion and sorting run inside the callback, on whatever thread delivers it; only the
        // view work is deferred through message 0 on handler_contact.
        UmpContact.getPhoneContacts(this, new UmpContact.GetPhoneContactsLisenter() {
            @Override
            public void onGetPhoneContects(ArrayList<UmpContactItem> mContacts) {
                System.out.println(mContacts.size()+"长度");
                contactItems=mContacts;
                convertDataToPyAndSortData();
                handler_contact.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Rebuilds the visible list for the query str: getlisto filters the full sorted list, and the
     * result is wrapped in a fresh adapter with isNoButton cleared and installed. An empty query
     * matches everything, so clearing the box restores all contacts. listMain is null until
     * showSortedData has run.
     */
    public void updateSerachArea(String str){
        lastArrayList_pinyinOrder=getlisto(str, arrayList_pinyinOrder);
        QuickLocationListAdapter currentContactListAdapter = new QuickLocationListAdapter(this, lastArrayList_pinyinOrder, this);
        currentContactListAdapter.isNoButton=false;
        listMain.setAdapter(currentContactListAdapter);
        currentContactListAdapter.notifyDataSetChanged();
        setAutoAdapter(lastArrayList_pinyinOrder);
    }

    public void initViews() {
        tv_content = (EditText) findViewById(R.id.tv_content);
        tv_content.addTextChangedListener(new TextWatcher() {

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
                updateSerachArea(s.toString());
            }
        });

        progreass = new UmpHttpController(this);
        progreass.showProgress("正在加载通讯录...");
    }

    @Override
    public String getHeadRightText() {
        return "";
    }

    @Override
    public void onHeadRightTextClick() {

    }

    /**
     * Sends the contact's name and phone as contact_name and contact_phone to "contacts/add". The
     * item is the same object held in the full list and in any filtered list, so marking it chosen
     * on success shows in whichever list is displayed.
     */
    public void addContactOp(final ContactInfo data,final UmpContactItem item){
        RequestParams requestParams = new RequestParams();
        requestParams.put("contact_name",data.contact_name);
        requestParams.put("contact_phone",data.contact_phone);
        NetOpHelp.post(this, "contacts/add", requestParams, new BaseNetJsonOper<CommonResult>(this){
            @Override
            public Class<CommonResult> getTClass() {
                return CommonResult.class;
            }

            @Override
            public void onSuccess(String rawJsonResponse, CommonResult response) {
                GlobalUtil.showToast(AddContactActivity.this,"添加成功");
                // RESULT_OK tells the caller at least one contact was added. The item is marked
                // and the list's current adapter (full or filtered) is refreshed in place.
                setResult(RESULT_OK);
                item.isChooesed=true;
                ((QuickLocationListAdapter) listMain.getAdapter()).notifyDataSetChanged();
            }
        },true);
    }


    /**
     * Runs on handler_contact after loading. It adds the letter overlay, binds listMain to the
     * full sorted list with this activity as the click and scroll listener, then closes the
     * progress dialog.
     */
    private  void showSortedData(){
        setAutoAdapter(arrayList_pinyinOrder); // 自动完成

        textOverlayout();

        quickLocationListAdapter = new QuickLocationListAdapter(this, arrayList_pinyinOrder, this);
        listMain = (ListView) findViewById(Utils.getIdID(this, "listInfo"));
        listMain.setOnItemClickListener(this);
        listMain.setOnScrollListener(this);
        listMain.setAdapter(quickLocationListAdapter);
        disapearThread = new DisapearThread();
        progreass.closeWaiteDialog();
    }

    /**
     * Opens a share board for the three listed platforms with fixed text, title and link. The
     * result, error, cancel and board-click callbacks are all empty, so share outcomes are
     * ignored.
     */
    public void showShare(){
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[3];
        displaylist[0] = SHARE_MEDIA.WEIXIN;
        displaylist[1] = SHARE_MEDIA.WEIXIN_CIRCLE;
        displaylist[2] = SHARE_MEDIA.QQ;
        UMShareListener listener = new UMShareListener() {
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
        new ShareAction(this).setDisplayList(displaylist)
                .withText("呵呵")
                .withTitle("title")
                .withTargetUrl("http://www.baidu.com")
                .setListenerList(listener, listener)
                .setShareboardclickCallback(shareBoardlistener)
                .open();
    }

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform,
                            SHARE_MEDIA share_media) {

        }
    };

    /**
     * 拼音转换 分组排序
     */
    private void convertDataToPyAndSortData() {
        System.out.println("开始转拼音");
        for (int i = 0; i < contactItems.size(); i++) {
            UmpContactItem contactItem = contactItems.get(i);
            arrayList_pinyinOrder.add(contactItem);
            // Each contact's pinyin is stored on it, and its first character, uppercased, becomes
            // an index letter only if it is a Latin letter not yet recorded. Names starting with a
            // digit or symbol add no letter; for 张三 the pinyin is zhangsan, which gives Z.
            String pinYin = converterToPinYin(contactItem.getName(), contactItem);
            contactItem.setPinYin(pinYin);
            String pinyinZm = pinYin.substring(0, 1).toUpperCase();

            if (!arrayList2.contains(pinyinZm) && isWord(pinyinZm)) {
                arrayList2.add(pinyinZm);
            }
        }
        System.out.println("拼音转换完成");
        System.out.println("开始生产排序数据");
        // Both sorts go through compareOrder, so the letters and the contacts use the same
        // ordering.
        Collections.sort(arrayList2, new MixComparatorStr());
        Collections.sort(arrayList_pinyinOrder, new MixComparator()); // 给所有数据排序
        System.out.println("排序完成");

        lastArrayList_pinyinOrder = arrayList_pinyinOrder; // 默认显示所有成员

        // The index always starts with "#" and ends with "*", with the sorted letters between
        // them: initials Z, B and L give ["#", "B", "L", "Z", "*"].
        arrayList3.add("#"); // 把 # 添加在第一个

        for (int i = 0; i < arrayList2.size(); i++) {
            String str = arrayList2.get(i);
            arrayList3.add(str.toUpperCase());
        }
        arrayList3.add("*");
        // toArray fills stringArr3 only if it is large enough. The initial empty array just fixes
        // the element type, so a new array of the right size is returned.
        stringArr3 = (String[]) arrayList3.toArray(stringArr3); // 生成最终需要显示右边排序字母
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * 把任意String 转换成拼音，非ASCII且非汉字的字符转为 ?
     */
    public String converterToPinYin(String inputString, UmpContactItem item) {

        String abb="";
        String pinyinStr="";
        char[] input = inputString.toCharArray();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            for (int i = 0; i < input.length; i++) {
                // Characters above U+0080 in the range U+4E00 to U+9FA5 become their first listed
                // reading without tone; other characters above U+0080 become "?". Characters up to
                // U+0080 are copied unchanged. Only those ideographs add a letter to the
                // abbreviation, so "张三A" gives "zhangsanA" with abbreviation "zs".
                if (input[i] > '\u0080') {
                    if (input[i] >= '\u4e00' && input[i] <= '\u9fa5') {
                        String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
                        if (temp == null || temp.length == 0) {
                            pinyinStr += "?";
                            continue;
                        }
                        pinyinStr += temp[0];
                        abb+=temp[0].charAt(0);
                    } else {
                        pinyinStr += "?";
                    }
                } else {
                    pinyinStr += input[i];
                }
            }
            // Set only when the loop completes. On the format exception the abbreviation is left
            // untouched and null is returned.
            item.setAbbreviation(abb);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
            return null;
        }
        return pinyinStr;
    }


    /**
     * 把字符串各字符的编码值依次拼接后转为整数
     *
     */
    public static int character2ASCII(String chs) {
        // "AB" gives "6566", parsed to 6566. Five letters such as "ABCDE" give "6566676869", which
        // is beyond the int range, so parseInt throws NumberFormatException; an empty string
        // throws as well.
        char[] temp = chs.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (char aTemp : temp) {
            sb.append((int) aTemp);
        }
        String result = sb.toString();
        return Integer.parseInt(result);
    }

    /**
     * 比较两个字符串首字符的大小 排序顺序为A-Z 0-9 其他字符
     */
    public int compareOrder(String str1, String str2) {
        // Blank strings, empty after trim, sort before everything else and compare equal to each
        // other.
        if (isEmpty(str1) && isEmpty(str2)) {
            return 0;
        }
        if (isEmpty(str1)) {
            return -1;
        }
        if (isEmpty(str2)) {
            return 1;
        }

        // 都不为空
        String tempStr1 ="";
        String tempStr2="";
        try {
            // Only the first character is compared, so names sharing an initial keep the phone
            // book's order among themselves.
            tempStr1 = str1.toUpperCase().substring(0, 1);
            tempStr2 = str2.toUpperCase().substring(0, 1);
        }catch (Exception e){
            System.out.println("某个str为\" \" 空");
        }

        // For example, "lisi" comes before "9abc" because a letter beats a digit, and "9abc" comes
        // before "?x" because any letter or digit beats another character. Two non-alphanumeric
        // first characters fall through to their char values.
        if (isWord(tempStr1) && isWord(tempStr2)) {
            return tempStr1.compareTo(tempStr2);
        } else if (isNumeric(tempStr1) && isWord(tempStr2)) {
            return 1;
        } else if (isNumeric(tempStr2) && isWord(tempStr1)) {
            return -1;
        } else if (isNumeric(tempStr1) && isNumeric(tempStr2)) {
            return tempStr1.compareTo(tempStr2);
        } else if (isAllWord(tempStr1) && !isAllWord(tempStr2)) { //一个是字母或数字 一个不是
            return -1;
        } else if (!isAllWord(tempStr1) && isAllWord(tempStr2)) { //一个不是字母或数字 一个是
            return 1;
        }
        return tempStr1.compareTo(tempStr2);
    }

    public class MixComparatorStr implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {
            return compareOrder(str1, str2);
        }
    }

    /**
     * Orders contacts by their stored pinyin, so setPinYin must have run on every item before
     * sorting.
     */
    public class MixComparator implements Comparator<UmpContactItem> {
        @Override
        public int compare(UmpContactItem item1, UmpContactItem item2) {
            return compareOrder(item1.getPinYin(), item2.getPinYin());
        }
    }

    private boolean isEmpty(String s) {
        return ("".equals(s.trim()));
    }


    /**
     * 判断字符串是否为数字
     */
    public boolean isNumeric(String str) {
        // The * quantifier lets an empty string count as numeric.
        Pattern pattern = Pattern.compile("^[0-9]*$");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * 判断字符串是否全为字母
     */
    public boolean isWord(String str) {
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * 判断字符串是否为字母或数字
     */
    public boolean isAllWord(String str) {
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Builds a single-line dropdown ArrayAdapter over the names of the given list, in list order.
     */
    private void setAutoAdapter(ArrayList<UmpContactItem> arrayList_pinyinOrder) {
        ArrayList<String> listStr = new ArrayList<String>(arrayList_pinyinOrder.size());
        for (UmpContactItem item : arrayList_pinyinOrder) {
            listStr.add(item.getName());
        }
        new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, listStr);
    }


    /**
     * Message 0 means loading has finished. An empty result closes the dialog and shows a toast,
     * yet showSortedData still runs, so the empty list is still set up.
     */
    private Handler initHanlder() {
        Handler result = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    if(contactItems.size()<1){
                        progreass.closeWaiteDialog();
                        Toast.makeText(AddContactActivity.this, "通讯录为空或导入失败", Toast.LENGTH_LONG).show();
                    }
                    showSortedData();
                }
                super.handleMessage(msg);
            }
        };
        return result;
    }

    /**
     * Inflates popup_char and adds it straight to the window, invisible and wrap-sized. It is
     * flagged not touchable and not focusable, so touches and key input go to the activity
     * instead.
     */
    public void textOverlayout() {
        handler = new Handler();
        txtOverlay = (TextView) LayoutInflater.from(this).inflate(Utils.getLayoutID(this, "popup_char"), null);
        txtOverlay.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(txtOverlay, lp);
    }

    /**
     * Hides the overlay only while scrollState equals SCROLL_STATE_IDLE; any other state leaves it
     * as it is.
     */
    private class DisapearThread implements Runnable {
        @Override
        public void run() {
            if (AddContactActivity.this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                AddContactActivity.this.txtOverlay.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Keeps, in their original order, the contacts whose abbreviation, pinyin or name contains
     * text ignoring case, or whose phone number contains it. The else-if chain adds each contact
     * at most once. Phones are matched against the uppercased query, which leaves digits
     * unchanged: "zs" matches 张三 by abbreviation, "138" matches by phone, and "" matches every
     * contact.
     */
    public ArrayList<UmpContactItem> getlisto(String text,ArrayList<UmpContactItem> old){
        ArrayList<UmpContactItem> back=new ArrayList<UmpContactItem>();
        String autoStr = text.toUpperCase();

        int oldNum=old.size();
        for (int i=0;i<oldNum;i++){
            String fullname=old.get(i).getAbbreviation();
            if(fullname.toUpperCase().contains(autoStr)){
                back.add(old.get(i));
            }else  if(old.get(i).getPinYin().toUpperCase().contains(autoStr)){
                back.add(old.get(i));
            }else  if(old.get(i).getName().toUpperCase().contains(autoStr)){
                back.add(old.get(i));
            }else{
                String tempphone=old.get(i).getPhoneNum();
                if(tempphone!=null&&tempphone.contains(autoStr)){
                    back.add(old.get(i));
                }
            }
        }
        return back;
    }

}
