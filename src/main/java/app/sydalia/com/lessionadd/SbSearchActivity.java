/*
 * Builds a search form whose choices are kept as the isChoose flag on Tag objects in several tag
 * grids: role, price band, course, grade and sex, plus a weekly time table bound through data
 * binding. setGradView and setNjGradView flip those flags on click, and getChoose and
 * getChooseName read them back as a bracketed id list and a space-joined label. startMySearch runs
 * on the keyboard search action or delBtn. It picks an endpoint from the chosen role, builds
 * request parameters and the display text queryMatch, posts the request, and on a non-empty reply
 * opens SearchResultActivity. The static isList must be set through startActivity before launch.
 */
package app.sydalia.com.lessionadd;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayMap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import app.sydalia.com.lessionadd.adapter.SearchTagAdapter;
import app.sydalia.com.lessionadd.bean.Course;
import app.sydalia.com.lessionadd.bean.Grade;
import app.sydalia.com.lessionadd.bean.PriceRange;
import app.sydalia.com.lessionadd.bean.Tag;
import app.sydalia.com.lessionadd.bean.TieInfo;
import app.sydalia.com.lessionadd.bean.TimeTableS;
import app.sydalia.com.lessionadd.bean.WeekTime;
import app.sydalia.com.lessionadd.databinding.ActivitySbsearchBinding;
import app.sydalia.com.lessionadd.net.BaseNetJsonInListOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;
import app.sydalia.com.lessionadd.net.RootNetBean;

import com.brarotro.common.util.GlobalUtil;
import com.brarotro.common.util.UmpLog;
import com.brarotro.common.util.ZDevBeanUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class SbSearchActivity extends BaseTitleActivity implements View.OnClickListener {


    private GridView kemuGv;
    private List<Tag> shenFenList;
    private List<Tag> sexList;

    private List<Tag> jiagaL;
    private GridView jiageGv;
    private List<Tag> kemuList;
    private GridView sexGv;
    private GridView nanjiGv;
    private List<Tag> nianJiList;
    private EditText queryEt;
    /**
     * Static, so one value is shared by every instance; it is only passed on to
     * SearchResultActivity.
     */
    private static boolean isList;
    private String currentQueryWord = "";
    private WeekTime week;
    /**
     * Observable map returned by week.setCheckedList from 21 false flags and bound to the layout's
     * week variable.
     */
    private ObservableArrayMap checkStateList;


    /**
     * The flag goes into a static field rather than an Intent extra, so it must be stored before
     * the activity is started.
     */
    public static void startActivity(Activity activity, boolean isList) {
        SbSearchActivity.isList = isList;
        activity.startActivity(new Intent(activity,SbSearchActivity.class));
    }

    /**
     * Grade grid handler: a click toggles the tag, and if the tag is a group header it also sets
     * that group's members to the header's new state. For example, clicking an unchosen "-1"
     * header gives otherState true, so positions 1 to 6 become chosen, then the header itself
     * becomes chosen.
     */
    public void setNjGradView(GridView gv, final List<Tag> list, final boolean isSingle){
        final SearchTagAdapter tagAdapter = new SearchTagAdapter(this,list);
        gv.setAdapter(tagAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Tag tag = list.get(position);
                // otherState is the value the clicked tag is about to take.
                boolean otherState = true;
                if (tag.isChoose){
                    otherState=false;
                }
                // Members are set before the toggle so they end up equal to the header.
                setOtherGradeNianji(tag, otherState,list);
                tag.isChoose = !tag.isChoose;
                tagAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Positions are fixed to the layout produced by getGrades: header "-1" at 0 with members 1 to
     * 6, "-2" at 12 with 13 to 15, and "-3" at 18 with 19 to 21. Any other tag_id leaves the list
     * untouched. The list needs at least 22 entries.
     */
    private void setOtherGradeNianji(Tag tag,boolean otherState, List<Tag> list) {
        if ("-1".equals(tag.tag_id)){
            list.get(1).isChoose = otherState;
            list.get(2).isChoose =otherState;
            list.get(3).isChoose =otherState;
            list.get(4).isChoose =otherState;
            list.get(5).isChoose =otherState;
            list.get(6).isChoose =otherState;
        }else if ("-2".equals(tag.tag_id)){
            list.get(13).isChoose = otherState;
            list.get(14).isChoose =otherState;
            list.get(15).isChoose =otherState;
        }else if ("-3".equals(tag.tag_id)){
            list.get(19).isChoose = otherState;
            list.get(20).isChoose =otherState;
            list.get(21).isChoose =otherState;
        }
    }

    /**
     * In multi-select mode a click just toggles the tag. In single mode every flag is cleared
     * first, so clicking an already chosen tag leaves nothing chosen. For example, with A chosen,
     * clicking B leaves only B chosen.
     */
    public void setGradView(GridView gv, final List<Tag> list, final boolean isSingle){
        final SearchTagAdapter tagAdapter = new SearchTagAdapter(this,list);
        gv.setAdapter(tagAdapter);
       gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               if (isSingle){//如果只能单选，之前就先取消所有的选中状态
                   if (list.get(position).isChoose){
                       for (int i=0;i<list.size();i++){
                           Tag o = list.get(i);
                           o.isChoose = false;
                       }
                       tagAdapter.notifyDataSetChanged();
                       // Returning here keeps the toggle below from reselecting the tag just
                       // cleared.
                       return;
                   }else{
                       for (int i=0;i<list.size();i++){
                           Tag o = list.get(i);
                           o.isChoose = false;
                       }
                   }
               }
               // In single mode all flags were cleared above, so this always sets true.
               list.get(position).isChoose = !list.get(position).isChoose;
               tagAdapter.notifyDataSetChanged();
           }
       });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ActivitySbsearchBinding binding = DataBindingUtil.setContentView(this,R.layout.activity_sbsearch);
        week = new WeekTime();
        week.initTimeDialog(this, binding.getRoot());
        week.timeTables = new TimeTableS();
        // Twenty-one unchecked flags seed the time table's checked state.
        ArrayList<Boolean>list = new ArrayList<>();
        for (int i=0;i<21;i++){
            list.add(false);
        }
        binding.setTime(week);
        checkStateList = week.setCheckedList(list);
        binding.setWeek(checkStateList);
        binding.setStime(week.getStartTimeMap());
        binding.setEtime(week.getEndTimeMap());
        binding.setMtime(week.getMiddleMap());

        initToolBar("");
        queryEt = binding.queryEt;
        // The first role starts chosen, so a search with no role click takes the first branch in
        // startMySearch.
        GridView tagGv = (GridView) findViewById(R.id.gridView_shenfen);
        shenFenList = new ArrayList<>();
        Tag st = new Tag("学生", "1");
        st.isChoose = true;
        shenFenList.add(st);
        shenFenList.add(new Tag("老师", "2"));
        final SearchTagAdapter tagAdapter = new SearchTagAdapter(this,shenFenList);
        tagGv.setAdapter(tagAdapter);
        tagGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//选老师时隐藏价格条，选学生时显示价格条并修改性别标签
                // The role grid clears all flags and then toggles, so the clicked role always ends
                // up chosen and the else branch below runs only for position 1.
                for (int i=0;i<shenFenList.size();i++){
                    Tag o = shenFenList.get(i);
                    o.isChoose = false;
                }
                shenFenList.get(position).isChoose = !shenFenList.get(position).isChoose;
                if (position == 0 && shenFenList.get(position).isChoose){
                    binding.sexLabel.setText("学生要求教师性别");
                    binding.jiageLy.setVisibility(View.VISIBLE);
                }else {
                    binding.sexLabel.setText("性别");
                    binding.jiageLy.setVisibility(View.GONE);
                }
                tagAdapter.notifyDataSetChanged();

            }
        });
        jiageGv = (GridView) findViewById(R.id.gridView_jiage);
        jiagaL = new ArrayList<>();
        // List order matters: startMySearch maps chosen index 0 to 3 onto fixed price ranges, not
        // these labels.
        jiagaL.add(new Tag("0-100元/小时","1"));
        jiagaL.add(new Tag("101-200元/小时","2"));
        jiagaL.add(new Tag("201-300/小时","3"));
        jiagaL.add(new Tag("300元/小时以上","4"));

        setGradView(jiageGv, jiagaL, true);

        kemuGv = (GridView) findViewById(R.id.gridView_kemu);
        kemuList = new ArrayList<>();
        // Course tags take course_id as tag_id, and getChoose sends those ids.
        List<Course> kelongList = GlobalConfig.getInstance().courseList;
        for (int i=0;i<kelongList.size();i++){
            Course hintType = kelongList.get(i);
            kemuList.add(new Tag(hintType.course_name,hintType.course_id));
        }
        setGradView(kemuGv, kemuList, false);

        nanjiGv = (GridView) findViewById(R.id.gridView_nianji);
        nianJiList = new ArrayList<>();
        List<Grade> nianjiList = GlobalConfig.getInstance().gradeList;

        // With fewer than 13 grades the grade grid gets no adapter or listener and nianJiList
        // stays empty, because getGrades reads server entries 0 to 12.
        if(nianjiList == null || nianjiList.size()<13){
            System.out.println("年级列表返回长度过短");
        }else{
            // Array positions line up with the slots getGrades fills; it reads only indexes 0 to
            // 6, 12 to 15 and 18 to 21.
            String[] temp = {"小学","小一","小二","小三","小四","小五","小六","","","","","","初中","初一","初二","初三","","","高中","高一","高二","高三","",""};
            List<Grade> tempList = getGrades(nianjiList,  temp);
            for (int i=0;i<tempList.size();i++){
                Grade hintType = tempList.get(i);
                nianJiList.add(new Tag(hintType.grade_name,hintType.grade_id));
            }
            setNjGradView(nanjiGv,nianJiList,false);

        }


        sexGv = (GridView) findViewById(R.id.gridView_sex);
        sexList = new ArrayList<>();
        sexList.add(new Tag("男","1"));
        sexList.add(new Tag("女","2"));
        setGradView(sexGv, sexList, true);

        // Only the search action is consumed; other editor actions return false and fall through.
        queryEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ret = true;
                    startMySearch(queryEt.getText().toString());
                }
                return ret;
            }
        });

        binding.delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMySearch(queryEt.getText().toString());
            }
        });
    }

    @NonNull
    private List<Grade> getGrades(List<Grade> nianjiList,String grades[]) {
        List<Grade> tempList = new ArrayList<>();
        tempList.add(new Grade(grades[0],"-1"));
        nianjiList.get(0).grade_name=grades[1];
        nianjiList.get(1).grade_name=grades[2];
        nianjiList.get(2).grade_name=grades[3];
        nianjiList.get(3).grade_name=grades[4];

        nianjiList.get(4).grade_name=grades[5];
        nianjiList.get(5).grade_name=grades[6];
        tempList.add(nianjiList.get(0));
        tempList.add(nianjiList.get(1));
        tempList.add(nianjiList.get(2));
        tempList.add(nianjiList.get(3));
        tempList.add(nianjiList.get(4));
        tempList.add(nianjiList.get(5));
        tempList.add(new Grade());
        tempList.add(new Grade());
        tempList.add(new Grade());
        tempList.add(new Grade());
        tempList.add(new Grade());

        tempList.add(new Grade(grades[12],"-2"));
        nianjiList.get(6).grade_name=grades[13];
        nianjiList.get(7).grade_name=grades[14];
        nianjiList.get(8).grade_name=grades[15];
        tempList.add(nianjiList.get(6));
        tempList.add(nianjiList.get(7));
        tempList.add(nianjiList.get(8));
        tempList.add(new Grade());
        tempList.add(new Grade());

        tempList.add(new Grade(grades[18],"-3"));
        nianjiList.get(9).grade_name=grades[19];
        nianjiList.get(10).grade_name=grades[20];
        nianjiList.get(11).grade_name=grades[21];
        tempList.add(nianjiList.get(9));
        tempList.add(nianjiList.get(10));
        tempList.add(nianjiList.get(11));
        tempList.add(new Grade());
        tempList.add(new Grade());

        // The last slot reuses the 13th server grade's id under a fixed name and has no member
        // group.
        tempList.add(new Grade("大学及成人",nianjiList.get(12).grade_id));
        tempList.add(new Grade());
        tempList.add(new Grade());
        tempList.add(new Grade());
        tempList.add(new Grade());
        tempList.add(new Grade());
        return tempList;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Joins the ids of chosen tags into "[a,b]", skipping the header ids "-1", "-2" and "-3" and
     * any empty id. For example, chosen ids 3 and 7 give "[3,7," and then "[3,7]"; nothing chosen
     * gives "[]".
     */
    public String getChoose(List<Tag> kemuList) {
        String chooseCourses = "[";
        List<Integer> counts = new ArrayList<>();
        for (int i=0;i<kemuList.size();i++){
            Tag tag = kemuList.get(i);
            if(tag.isChoose && !"-1".equals(tag.tag_id) && !"-2".equals(tag.tag_id) && !"-3".equals(tag.tag_id)&& !TextUtils.isEmpty(tag.tag_id)){
                chooseCourses += tag.tag_id+",";
            }
        }
        // A length over 1 means at least one id was appended, so the trailing comma is cut.
        if(chooseCourses.length() > 1) {
            chooseCourses = chooseCourses.substring(0,chooseCourses.length()-1)+"]";
        }else{
            chooseCourses+="]";
        }
        return chooseCourses;
    }
    /**
     * Includes every chosen tag, headers too, and returns a leading space. For example, names A
     * and B give "A B " and then " A B"; nothing chosen gives "".
     */
    public String getChooseName(List<Tag> kemuList) {
        String chooseCourses = "";
        for (int i=0;i<kemuList.size();i++){
            if(kemuList.get(i).isChoose){
                chooseCourses+=kemuList.get(i).tag_name + " ";
            }
        }
        if(chooseCourses.length() > 1) {
            chooseCourses = " "+chooseCourses.substring(0,chooseCourses.length()-1);
        }
        return chooseCourses;
    }

    private String queryMatch;
    private void startMySearch(String s) {
        queryMatch = s;
        UmpLog.i("搜索关键字:" + s);
        final  RequestParams paramsTemp = new RequestParams();
        // This endpoint is used only if neither role tag is chosen.
        String sinter = "npost/location";
        if (shenFenList.get(0).isChoose){
            queryMatch = "学生 "+queryMatch;
            List<Tag> jiageList = jiagaL;
            PriceRange prase = null;
            // The price grid is single-select, so at most one band matches; with none chosen prase
            // stays null.
            for (int i=0;i<jiageList.size();i++){
                Tag o = jiageList.get(i);
                if (o.isChoose){
                    // The index maps to a range, for example index 3 maps to "301" to "100000".
                    if (i == 0){
                        prase = new PriceRange("0","100");
                    }else if (i == 1){
                        prase = new PriceRange("101","200");
                    }else if (i == 2){
                        prase = new PriceRange("201","300");
                    }else if (i == 3){
                        prase = new PriceRange("301","100000");
                    }

                }
            }
            if (paramsTemp!=null) {
                paramsTemp.put("class_fee", ZDevBeanUtils.bean2Json(prase));
            }
            paramsTemp.put("ptype","2");
            sinter = "npost/student/list";
        } else if (shenFenList.get(1).isChoose){
            paramsTemp.put("ptype","1");
            queryMatch = "老师 "+queryMatch;
            sinter = "npost/teacher/list";
        }

        // The raw text is sent as the keyword, while the role prefix and tag names go only into
        // queryMatch; the request is fixed to page 1 with 50 rows.
        paramsTemp.put("keyword", s);
        paramsTemp.put("pn",1);
        paramsTemp.put("rn",50);
        // Grade names are added to the display text only when no grade id is sent, whereas course
        // names below are always added.
        String gradeNet = getChoose(nianJiList);
        if(!"[]".equals(gradeNet) ) {
            paramsTemp.put("grades",gradeNet);
        }else{
            queryMatch+=getChooseName(nianJiList);
        }
        String netJson = week.getTableS().getNetJson();
        // An empty time table, serialized as "{}", is not sent.
        if (!"{}".equals(netJson)) {
            paramsTemp.put("time_table", netJson);
        }

        String couNet = getChoose(kemuList);
        if(!"[]".equals(couNet)) {
            paramsTemp.put("courses", couNet);
        }
        queryMatch+=getChooseName(kemuList);

        String sexNet = getChoose(sexList);
        if(!"[]".equals(sexNet)) {
            paramsTemp.put("teacher_sex",sexNet);
        }
        // The sex grid is single-select, so only "[1]" or "[2]" can add a label.
        if (("[1]").equals(sexNet)){
            queryMatch += " 男";
        }else if ("[2]".equals(sexNet)){
            queryMatch += " 女";

        }
        NetOpHelp.post(this, sinter,paramsTemp, new BaseNetJsonInListOper<TieInfo>(this) {
            @Override
            public String getArrayString() {
                return "list";
            }

            @Override
            public void onFailure(String rawJsonResponse, RootNetBean response) {
                super.onFailure(rawJsonResponse, response);
            }

            @Override
            public void onSuccessN(String rawJsonResponse, List<TieInfo> list) {
              // An empty result shows a toast and keeps the user on the form.
              if (list == null || GlobalUtil.isListEmpty(list)){
                    GlobalUtil.showToast(SbSearchActivity.this,"暂无数据");
                  return;
              }
                System.out.println("信息墙返回列表:"+list.get(0).toString());
                System.out.println("信息墙返回列表数据长度"+list.size());
                // The same RequestParams object is passed on together with the results and the
                // display text.
                SearchResultActivity.startActivity(SbSearchActivity.this, isList, list, queryMatch,paramsTemp);
            }

            @Override
            protected String replaceEmpty(String json) {
                // Removes empty array fields only when they are preceded by a comma, so an empty
                // array that is the first field of an object stays in the JSON.
                String replace = json.replace(",\"list\":[]", "")
                        .replace(",\"images\":[]", "")
                        .replace(",\"tags\":[]", "")
                        .replace(",\"area\":[]", "")
                        .replace(",\"comments\":[]", "")
                        .replace(",\"grades\":[]", "")
                        .replace(",\"courses\":[]", "");

                System.out.println("替换后:" + replace);
                return replace;
            }

            @Override
            public Class<TieInfo> getTListClass() {
                return TieInfo.class;
            }
       }, true);
    }


    private void updateOrSaveList() {
    }



    @Override
    public void onHeadBackDo() {
        finish();
    }
}
