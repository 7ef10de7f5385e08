/*
 * Binds a list of KeChenRecorde lesson records into RecyclerView rows inflated from
 * adapter_tj_student_kechen. Each row shows the date, the start and end time, the content, paid
 * and attended status, an image marker and the lesson's rank. onCreateViewHolder inflates a row,
 * and ViewHolder caches its child views and the layout's own height. onBindViewHolder then fills
 * one row per record, or draws a record whose isTeShu flag is set as an empty-list notice sized by
 * StudentTjMonthDetailActivity.RightLeft. The list passed to the constructor is held by reference,
 * so changes the caller makes show up once the adapter is notified.
 */
package app.sydalia.com.lessionadd.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.StudentTjMonthDetailActivity;
import app.sydalia.com.lessionadd.bean.KeChenRecorde;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/*统计界面学生课程记录列表适配类*/

public class TjStudentKeCheAdapter extends RecyclerView.Adapter<TjStudentKeCheAdapter.ViewHolder> {
    /**
     * The caller's own list object, not a copy; getItemCount and onBindViewHolder index into it
     * directly.
     */
    private ArrayList<KeChenRecorde> mDataset;
    private Activity activity;
    View inflate;
    private int viewPagerPostion;

    /**
     * 设置当前日期
     *
     * @param currentDate
     */
    public void setCurrentDate(Date currentDate) {
        Calendar c = Calendar.getInstance();
        c.setTime(currentDate);
        System.out.println("设置日期"+currentDate.toString());
    }

    public TjStudentKeCheAdapter(ArrayList<KeChenRecorde> myDataset, Activity activity, int viewPagerPostion) {
        mDataset = myDataset;
        this.activity = activity;
        this.viewPagerPostion = viewPagerPostion;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public TjStudentKeCheAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_tj_student_kechen, parent, false);
        ViewHolder vh = new ViewHolder(v, activity);
        return vh;
    }

    boolean isFirstShowing = true;

    public boolean isFirstShowing() {
        return isFirstShowing;
    }

    /**
     * 只保留前5个字符，不足5个字符时原样返回
     *
     * @param sd
     * @return
     */
    public String getDate(String sd) {
        // Cuts a time string to its first five characters, so "09:30:00" becomes "09:30". A null
        // or empty value, or one shorter than five characters such as "9:30", is returned
        // unchanged.
        return TextUtils.isEmpty(sd) || sd.length() < 5 ? sd : sd.substring(0, 5);

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (position == 0) isFirstShowing = true;
        KeChenRecorde data = mDataset.get(position);
        // Rows are recycled, so each branch sets the notice visibility and the row height itself.
        // Without this, a holder last used for the placeholder would keep the notice and its
        // height when rebound to a lesson, and the reverse.
        if (data.isTeShu) {//是特殊条目,显示暂无更多数据
            holder.list_empty_all.setVisibility(View.VISIBLE);
            System.out.println("课程记录为空,显示暂无更多数据"+StudentTjMonthDetailActivity.RightLeft);
            // The static RightLeft value is read at bind time, so the placeholder takes whatever
            // height that field holds when this row is bound.
            holder.rootView.getLayoutParams().height = StudentTjMonthDetailActivity.RightLeft;
        } else {
            holder.list_empty_all.setVisibility(View.GONE);
            // Restores the height captured from the inflated layout when this holder was created,
            // undoing any placeholder height left from an earlier bind.
            holder.rootView.getLayoutParams().height = holder.rowHeight;
            holder.timeTv.setText(data.date);//日期；
            // Each end is trimmed with getDate, so "09:30:00" and "11:00:00" display as "09:30 -
            // 11:00".
            holder.timeQujianTv.setText(getDate(data.day_start_time) + " - " + getDate(data.day_end_time));//起止时间
            holder.kechenTv.setText(data.comment);//课程内容
            // Text and colour are set together in both branches, because a recycled row may still
            // carry the label and colour of the other state.
            if (data.isPayed()) {
                holder.payStutasTv.setText("已支付");
                holder.payStutasTv.setTextColor(activity.getResources().getColor(R.color.text9));
            } else {
                holder.payStutasTv.setText("未支付");
                holder.payStutasTv.setTextColor(activity.getResources().getColor(R.color.colorblue));
            }

            if (data.isShangke()) {
                holder.keStutasTv.setText("已上课");
                holder.keStutasTv.setTextColor(activity.getResources().getColor(R.color.text9));
            } else {
                holder.keStutasTv.setText("未上课");
                holder.keStutasTv.setTextColor(activity.getResources().getColor(R.color.colorblue));
            }

            // Both visibilities are set explicitly so a recycled row never keeps the image marker
            // of a previous record.
            if (data.ishas_image()) {
                holder.hasImageIv.setVisibility(View.VISIBLE);
            } else {
                holder.hasImageIv.setVisibility(View.GONE);
            }
            // Wraps rank_no in the label, so a rank_no of 3 gives "第3次课程".
            holder.kechen.setText("第" + data.rank_no + "次课程");
        }
    }

    private Context getActivity() {
        return activity;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView timeTv;
        private final TextView timeQujianTv;
        public TextView formTitleTv;
        private final TextView list_empty_all;
        private Activity ac;
        public View rootView;
        private final TextView kechenTv;
        private final TextView payStutasTv;
        private final TextView keStutasTv;
        private final TextView kechen;
        private final ImageView hasImageIv;
        private final int rowHeight;

        public ViewHolder(View v, Activity ac) {
            super(v);
            this.ac = ac;
            v.setOnClickListener(this);
            rootView = v;
            // Read before any bind can change it. Inflating with the parent but attachToRoot false
            // gives the row the layout params from its XML, so this is the layout's own height,
            // which onBindViewHolder restores for normal rows.
            rowHeight = v.getLayoutParams().height;
            timeTv = (TextView) v.findViewById(R.id.timeTv);//课程日期
            timeQujianTv = (TextView) v.findViewById(R.id.timeQujianTv);//起止时间
            list_empty_all = (TextView) v.findViewById(R.id.list_empty_all);//暂无更多课程记录
            kechenTv = (TextView) v.findViewById(R.id.kechenTv);//课程内容
            payStutasTv = (TextView) v.findViewById(R.id.payStutasTv);//是否已付款
            keStutasTv = (TextView) v.findViewById(R.id.keStutasTv);//是否上课
            kechen = (TextView) v.findViewById(R.id.kechen);//第几次课程
            hasImageIv = (ImageView) v.findViewById(R.id.hasImageIv);//是否有上课图片记录
        }

        @Override
        public void onClick(View v) {
        }

    }

}
