/*
 * Draws a timetable grid into a given RelativeLayout. The grid has 8 columns as wide as the window
 * divided by 8, and 17 rows as tall as FragmentOne.mHeight divided by 17. Divider lines are added
 * as thin views with fixed ids, and each cell is placed with RIGHT_OF and BELOW rules against
 * those line ids. The first column holds hourly time labels. The static sizes are overwritten by
 * every construction, so they reflect the most recently built grid. Static helpers map a student
 * id string to one of 20 background colours.
 */
package app.sydalia.com.lessionadd.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.frg.FragmentOne;

import com.brarotro.common.util.DeviceUtil;
import com.brarotro.common.util.DipPixChange;

import java.util.ArrayList;

public class FromView {
    public static int LINESIZE = 0;
    public static int cellW;
    public static int cellH;
    private final int height;
    public static final int baseIdLine = 100;

    public void setLineId(View v, int line, int row) {
        v.setId(line * 10 + row + baseIdLine);
    }

    public int getLineId(int line, int row) {
        return line * 10 + row + baseIdLine;
    }

    public static int[] colorLineList = new int[]{
            -7334813, -11197030, -15629677, -7642615, -8648696, -15463797, -15698095,
            -9617651, -5998072, -5948919, -4390912, -15828422, -16495179, -9699249,
            -12514437, -15252331, -15628265, -9602540, -15511432, -12488174};
    public static int[] colorBackList = new int[]{
            -697924, -6061866, -16726558, -3301571, -4390912, -11977505, -12532332,
            -5416448, -17920, -1488383, -36752, -13587101, -16750596, -4849532,
            -8764999, -11695108, -15543268, -5454592, -13663817, -11030527
    };

    private String[] timeList = new String[]{"06:00", "07:00", "08:00", "09:00", "10:00", "11:00",
            "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00",
            "21:00", "22:00",};
    public RelativeLayout mlayout;
    private Context mContext;
    private ArrayList<View> addedViewList = new ArrayList<View>();

    public static final int ROWACCOUT = 8;//表格列的数量
    public static final int LINEACCOUT = 17;//表格行的数量

    public FromView(Context context, RelativeLayout layout) {
        mContext = context;
        mlayout = layout;
        // FragmentOne.mHeight must already hold the grid height; if it is 0, cellH is 0 and every
        // row collapses.
        height = FragmentOne.mHeight;
        LINESIZE = DipPixChange.dip2px(mContext, 0.5f);//分割线的宽
        int xh = LINESIZE * 7;

        cellW = DeviceUtil.getWindowWidth(mContext) / 8;
        cellH = height / 17;
        System.out.println("单元格尺寸:" + cellH + "*" + cellW);
        //创建8条竖线
        for (int i = 1; i <= 8; i++) {
            View lineView = getLineView();
            addLineAtRow(lineView, i);
        }
        //创建各自的横线
        for (int i = 1; i <= 17; i++) {
            View lineView;
            /** 加粗时间分隔线 */
            if (i == 7 || i == 13) {
                lineView = getDarkLineView();
            } else {
                lineView = getLineView();
            }
            addLineAtLine(lineView, i);
        }
        //创建时间TV
        for (int i = 1; i <= 17; i++) {
            View timeView = getTimeTv(i - 1);
            // Each label goes in column 1 of its row, and row i takes timeList[i - 1], so the 17
            // rows use all 17 entries.
            addViewAtLineRow(timeView, i, 1, 1, 1,0);
        }
    }


    private View getTimeTv(int postion) {
        TextView textView = new TextView(mContext);
        textView.setText(timeList[postion]);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }


    public void addViewAtLineRow(View v, int line, int row, float lineNum, int rowNum, int marTop, boolean addToList) {
        setLineId(v, line, row);
        //对应layout
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(cellW * rowNum - LINESIZE, (int) (cellH * lineNum - LINESIZE));
        if (line == 1) {
            if (row != 1)
                rl.addRule(RelativeLayout.RIGHT_OF, row - 1);
        } else {
            int lId = (line - 1) * 10;
            if (row != 1) {
                int rId = row - 1;
                rl.addRule(RelativeLayout.RIGHT_OF, rId);
            }
            rl.addRule(RelativeLayout.BELOW, lId);
        }
        rl.topMargin = marTop;
        // Only views registered here are taken out by removeAllAddedView; the grid lines and time
        // labels stay.
        if (addToList)
            addedViewList.add(v);
        mlayout.addView(v, rl);
    }

    public void addViewAtLineRow(View v, int line, int row, int lineNum, int rowNum, int marTop) {
        // An int lineNum resolves to this overload, which never records the view for later
        // removal.
        addViewAtLineRow(v, line, row, lineNum, rowNum, marTop, false);
    }

    //分割线view模板
    public View getLineView() {
        View view = new View(mContext);
        view.setBackgroundColor(Color.parseColor("#EFEFF4"));
        return view;
    }

    public View getDarkLineView() {
        View view = new View(mContext);
        view.setBackgroundColor(Color.parseColor("#EFEFF4"));
        return view;
    }

    //按行添加横线
    public void addLineAtLine(View view, int line) {
        view.setId(line * 10);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LINESIZE);
        if (line == 7 || line == 13) {
            rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LINESIZE * 3);
        }

        int top = (line) * cellH;
        if (line == 17) {
            System.out.println("最后一行线特殊处理 往上走一点");
            top -= DipPixChange.dip2px(mContext, 1);
        }
        rl.setMargins(0, top, 0, 0);
        mlayout.addView(view, rl);
    }

    //按列添加竖线
    public void addLineAtRow(View view, int row) {
        view.setId(row);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LINESIZE, cellH * 17);
        // Vertical line n sits n columns in from the left, and its height covers all 17 rows.
        int left = (row) * cellW;
        rl.setMargins(left, 0, 0, 0);
        mlayout.addView(view, rl);
    }

    public void removeAllAddedView() {
        ArrayList<View> addedViewArrayList = addedViewList;
        for (int i = 0; i < addedViewArrayList.size(); i++) {
            View view = addedViewArrayList.get(i);
            System.out.println("移除表格中的View" + i);
            mlayout.removeView(view);
        }
        // Clearing after removal keeps the list in step with the layout, so a second call removes
        // nothing.
        addedViewArrayList.clear();
    }


    /**
     * Holds the single add-view shown by addCellAdd2, so at most one of them is in the layout at a
     * time.
     */
    private View lastAddView = null;

    /**
     * 在指定X Y点添加addview
     *
     * @param v
     * @param x
     * @param y
     */
    public void updateCellAdd(View v, int x, int y, View.OnClickListener lisener) {
        System.out.println("在x:" + x + "y:" + y + "处添加addview");
        // The view argument is not used; a new view is built from the layout template instead.
        addCellAdd2(x, y, lisener);
    }

    /**
     * 模板+view
     *
     * @param x
     * @param y
     * @param lisener
     */
    public void addCellAdd2(int x, int y, View.OnClickListener lisener) {
        //引入模板view
        View view = View.inflate(mContext, R.layout.part_addlession, new LinearLayout(mContext));
        //如果已经事先添加过add 那么将上一个退出
        if (lastAddView != null) {
            System.out.println("移除上一个view");
            mlayout.removeView(lastAddView);
        }
        lastAddView = view;

        //添加事件
        view.setOnClickListener(lisener);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellW - LINESIZE, cellH - LINESIZE);
        // x is a 0-based column offset shifted one cell right, past the time column, and y is a
        // 0-based row. With x 2, y 3, cellW 135 and cellH 60, the margins are 405 and 180.
        params.setMargins(cellW * (x + 1), cellH * y, 0, 0);
        System.out.println("新view的距离" + cellW * (x + 1) + ":" + cellH * y);
        mlayout.addView(view, params);
    }

    /**
     * 初始化单元格 设置tag!!!! 重要
     *
     * @param onTouchListener
     */
    public void initCellView(View.OnClickListener onTouchListener) {
        for (int i = 1; i <= 17; i++) {
            for (int j = 1; j <= 8; j++) {
                View view = View.inflate(mContext, R.layout.part_addlession, new LinearLayout(mContext));
                view.setOnClickListener(onTouchListener);
                // Listeners can read the 1-based line and row back from the clicked view's tag; 17
                // × 8 cells are created.
                view.setTag(new Postion(i, j));
                addViewAtLineRow(view, i, j, 1, 1, 0, false);
            }
        }
    }

    public static class Postion {
        int line;
        int row;

        public int getLine() {
            return line;
        }

        public int getRow() {
            return row;
        }

        public Postion(int line, int row) {
            this.line = line;
            this.row = row;
        }
    }


    public static Drawable getColorByIndex(int i, Context context) {
        GradientDrawable gdDefault = new GradientDrawable();

        // The index is not wrapped, so i must lie within 0 to 19.
        gdDefault.setColor(colorBackList[i]);
        return gdDefault;
    }
    public static Drawable getColorById(String stuId, Context context) {
        try {
            int i = Integer.parseInt(stuId);
            // The id is reduced modulo the 20 colours; for example, "45" gives index 5. Text that
            // is not a number falls back to index 0.
            i = i % colorBackList.length;
            return getColorByIndex(i, context);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return getColorByIndex(0, context);
        }
    }

    public static int getColorByIndex(int i){
        // This overload wraps the index itself, so 23 maps to colour 3.
        return colorBackList[i % colorBackList.length];
    }
    public static int getColorByStuId(String stuId) {
        try {
            int i = Integer.parseInt(stuId);
            i = i % colorBackList.length;
            return getColorByIndex(i);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return getColorByIndex(0);
        }
    }
}
