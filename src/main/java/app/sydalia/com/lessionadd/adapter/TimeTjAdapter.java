/*
 * Binds TimeItem totals to RecyclerView rows whose period comes from position: row 0 is the
 * current week, row 1 the current month and every later row the current year. Each row's label is
 * built from the device clock at bind time, not from the TimeItem. The progress-bar scale grows
 * with the period. Tapping a row logs a per-period Umeng event and opens TongjiActivity with that
 * label and a period code. Amounts, hours and the two bar layers come from the TimeItem, styled
 * according to isQuanKuan().
 */
package app.sydalia.com.lessionadd.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sydalia.com.lessionadd.MyApplication;
import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.TongjiActivity;
import app.sydalia.com.lessionadd.bean.TimeItem;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.brarotro.common.util.GlobalUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class TimeTjAdapter extends RecyclerView.Adapter<TimeTjAdapter.ViewHolder> {
        /**
         * Starts true, and binding row 0 sets it true again; callers read it through
         * isFirstShowing().
         */
        boolean isFirstShowing = true;



    /**
     * Looks up the row's views and keeps the inflated status text, pay-amount colours and primary
     * bar colour, which the isQuanKuan branch restores.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView payStutasTv;
        public TextView timetjTv;
        public TextView timeTv;
        public TextView shishouAmountTv;
        public TextView yinshouAmountTv;
        public RoundCornerProgressBar roundCornerProgressBar;
        public TextView payAmountTv;
        public final View allLy;
        private Activity ac;
        private final CharSequence defaultPayStutas;
        /**
         * Kept as a ColorStateList rather than one colour, so restoring it brings back every state
         * colour the layout declared.
         */
        private final ColorStateList defaultPayAmountColors;
        private final int defaultProgressColor;

        public ViewHolder(View v,Activity ac) {
            super(v);
            this.ac = ac;
            allLy = v;
            payStutasTv = (TextView)v.findViewById(R.id.payStutasTv);
            timetjTv = (TextView)v.findViewById(R.id.timetjTv);
            timeTv = (TextView)v.findViewById(R.id.timeTv);
            shishouAmountTv = (TextView)v.findViewById(R.id.shishouAmountTv);
            yinshouAmountTv = (TextView)v.findViewById(R.id.yinshouAmountTv);
            roundCornerProgressBar = (RoundCornerProgressBar)v.findViewById(R.id.roundCornerProgressBar);
            payAmountTv = (TextView)v.findViewById(R.id.payAmountTv);
            defaultPayStutas = payStutasTv.getText();
            defaultPayAmountColors = payAmountTv.getTextColors();
            // Read at construction, before any bind sets #FF7E00, so it is the layout's own
            // primary colour.
            defaultProgressColor = roundCornerProgressBar.getProgressColor();
        }

        @Override
        public void onClick(View v) {

        }
    }

    private ArrayList<TimeItem> mDataset;
    private Activity activity;

    /**
     * Held by reference, not copied; the position of each item decides which period it is shown
     * as.
     */
    public TimeTjAdapter(ArrayList<TimeItem> myDataset, Activity activity) {
        mDataset = myDataset;
        this.activity = activity;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_timetj, parent, false);
        ViewHolder vh = new ViewHolder(v,activity);
        return vh;
    }

    public boolean isFirstShowing(){
        return isFirstShowing;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

            if(position == 0){
                isFirstShowing = true;
            }
            final TimeItem data = mDataset.get(position);
            // Assigned in each of the three branches below and applied through setMax.
            long max;
            // Current time, which the month and year rows format directly.
            Calendar d = Calendar.getInstance();
            if(position == 0){
                SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
                SimpleDateFormat sd = new SimpleDateFormat("MM.dd");
                Calendar temp=Calendar.getInstance();
                // WeekDateAdapter.setToFirstDay moves temp to its week's first day. The label
                // takes the shape yyyy.MM.dd-MM.dd周, with the second date read after adding 6
                // days.
                WeekDateAdapter.setToFirstDay(temp);
                String format = sf.format(temp.getTime());
                temp.add(Calendar.DATE, 6); // last day of the same week
                final String text = format + "-"+sd.format(temp.getTime()) +"周";
                holder.timeTv.setText(text);
                // Week scale. Amounts are set against it without dividing, unlike the student
                // adapters, so a get_amount of 250,000 fills a quarter.
                max = 1000000l;
                holder.allLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                             MobclickAgent.onEvent(MyApplication.getContext(),"tj_time_week");
                             // Passes period code 2 with the week label; the month row passes 1
                             // and the year rows pass 0.
                             TongjiActivity.startActivity(activity,text,2);
                        
                    }
                });
            }else if(position == 1){
                SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM月");
                final String format = sf.format(d.getTime());
                holder.timeTv.setText(format);
                 // Month scale, five times the week's.
                 max = 5000000l;
                holder.allLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                             MobclickAgent.onEvent(MyApplication.getContext(),"tj_time_month");
                             TongjiActivity.startActivity(activity,format,1);
                    }
                });
            }else {
                SimpleDateFormat sf = new SimpleDateFormat("yyyy年");
                final String format = sf.format(d.getTime());
                holder.timeTv.setText(format);
                 // Year scale, ten times the month's, used for row 2 and any row after it.
                 max = 50000000l;
                holder.allLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                             MobclickAgent.onEvent(MyApplication.getContext(),"tj_time_year");
                             TongjiActivity.startActivity(activity,format,0);
                    }
                });
            }

            // toget_amount goes to the 应收 line, get_amount to shishouAmountTv, and toget_time to
            // the hours line with 小时 appended.
            holder.yinshouAmountTv.setText("应收"+GlobalUtil.convertFenToYuan(data.toget_amount, false)+"元");
            holder.timetjTv.setText(GlobalUtil.convertFenToHour(data.toget_time) + "小时");
            holder.shishouAmountTv.setText(GlobalUtil.convertFenToYuan(data.get_amount, false));
            holder.payAmountTv.setText(data.getChaZhi());

            // Not isQuanKuan: the status reads 余额 in blue, the blue secondary layer takes raw
            // get_amount and the #FF7E00 primary takes raw toget_amount. On the month row, get
            // 1,250,000 and toget 2,500,000 fill 25% and 50% of 5,000,000.
            if (!data.isQuanKuan()){
            holder.payStutasTv.setText("余额");
            holder.payAmountTv.setTextColor(activity.getResources().getColor(R.color.colorblue));
            // setMax runs on every bind because the three row kinds use different scales and
            // holders move between positions.
            holder.roundCornerProgressBar.setMax(max);
            holder.roundCornerProgressBar.setSecondaryProgressColor(activity.getResources().getColor(R.color.colorblue));
            holder.roundCornerProgressBar.setSecondaryProgress(GlobalUtil.getSafeLong(data.get_amount));
            holder.roundCornerProgressBar.setProgress(GlobalUtil.getSafeLong(data.toget_amount));
            holder.roundCornerProgressBar.setProgressBackgroundColor(activity.getResources().getColor(R.color.transparent));
            holder.roundCornerProgressBar.setProgressColor(Color.parseColor("#FF7E00"));

            }else {
                // isQuanKuan: the status text, pay-amount colours and primary bar colour go back
                // to the inflated defaults. This undoes any 余额, blue and #FF7E00 left on a
                // recycled holder by the other branch.
                holder.payStutasTv.setText(holder.defaultPayStutas);
                holder.payAmountTv.setTextColor(holder.defaultPayAmountColors);
                holder.roundCornerProgressBar.setProgressColor(holder.defaultProgressColor);
                holder.roundCornerProgressBar.setMax(max);
                // The layers swap here: the nred secondary takes toget_amount and the primary
                // takes get_amount.
                holder.roundCornerProgressBar.setSecondaryProgressColor(activity.getResources().getColor(R.color.nred));
                holder.roundCornerProgressBar.setSecondaryProgress(GlobalUtil.getSafeLong(data.toget_amount));
                holder.roundCornerProgressBar.setProgressBackgroundColor(activity.getResources().getColor(R.color.transparent));
                holder.roundCornerProgressBar.setProgress(GlobalUtil.getSafeLong(data.get_amount));
                        
            }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


}
