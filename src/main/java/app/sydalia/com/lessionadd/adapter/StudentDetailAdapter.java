/*
 * Binds a list of StudentMonth records to RecyclerView rows, each showing the month, the two
 * amounts, hours and the same two-layer progress bar styling as the per-student list.
 * onBindViewHolder compares each record's year with the previous row's year to decide on the
 * heading. It also appends every heading it shows to the public years list. Tapping a row opens
 * StudentTjMonthDetailActivity for that month's record. The bar is grey when both amounts are
 * empty or zero; otherwise it is blue or red, according to isQuanKuan().
 */
package app.sydalia.com.lessionadd.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sydalia.com.lessionadd.AddShouRuActivity;
import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.StudentTjMonthDetailActivity;
import app.sydalia.com.lessionadd.bean.StudentMonth;
import app.sydalia.com.lessionadd.bean.StudentTj;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.brarotro.common.util.GlobalUtil;

import java.util.ArrayList;

/**
 * Shows one row per StudentMonth, labelled by month. A year heading appears above the first row
 * of each year in the list.
 */
public class StudentDetailAdapter extends RecyclerView.Adapter<StudentDetailAdapter.ViewHolder>
        implements View.OnClickListener {
        /**
         * Starts true, and binding row 0 sets it true again; callers read it through
         * isFirstShowing().
         */
        boolean isFirstShowing = true;
        /**
         * Each year whose heading has been bound, in first-bound order and without duplicates. It
         * fills as rows are bound, so years not yet scrolled to are absent.
         */
        public ArrayList<String> years = new ArrayList<>();

        @Override
        public void onClick(View v) {
                final StudentTj data = (StudentTj)v.getTag();
                AddShouRuActivity.startActivity(activity,data);
        }

    /**
     * Looks up the row's views, including the year heading. It also keeps the freshly inflated
     * status text and pay-amount colour, so the grey style can restore them on a recycled row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView payStutasTv;
        public TextView timetjTv;
        public TextView shishouAmountTv;
        public TextView nameTv;
        public TextView yinshouAmountTv;
        public RoundCornerProgressBar roundCornerProgressBar;
        public TextView payAmountTv;
        private final View allView;
        private final TextView yearTv;
        private final CharSequence defaultStutasText;
        private final int defaultPayAmountColor;

        public ViewHolder(View v) {
            super(v);
            allView = v;
            payStutasTv = (TextView)v.findViewById(R.id.payStutasTv);
            timetjTv = (TextView)v.findViewById(R.id.timetjTv);
            shishouAmountTv = (TextView)v.findViewById(R.id.shishouAmountTv);
            nameTv = (TextView)v.findViewById(R.id.nameTv);
            yinshouAmountTv = (TextView)v.findViewById(R.id.yinshouAmountTv);
            roundCornerProgressBar = (RoundCornerProgressBar)v.findViewById(R.id.roundCornerProgressBar);
            payAmountTv = (TextView)v.findViewById(R.id.payAmountTv);
            yearTv = (TextView)v.findViewById(R.id.yearTv);
            // Captured before any bind, so they are the adapter_studenttj_detail defaults.
            defaultStutasText = payStutasTv.getText();
            defaultPayAmountColor = payAmountTv.getCurrentTextColor();

        }
    }

    /**
     * Held by reference, not copied; the previous-row lookup for headings reads this same list.
     */
    private ArrayList<StudentMonth> mDataset;
    private Activity activity;

    public StudentDetailAdapter(ArrayList<StudentMonth> myDataset, Activity activity) {
        mDataset = myDataset;
        this.activity = activity;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_studenttj_detail, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    public boolean isFirstShowing(){
        return isFirstShowing;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

            if(position == 0){
                isFirstShowing = true;
            }
            // Same 50000 scale as the per-student list; amounts are divided by 100 before they are
            // set, so 5,000,000 fills the bar.
            long max = 50000l;
            final StudentMonth data = mDataset.get(position);
        // A fresh listener per bind captures this row's StudentMonth, so a recycled holder opens
        // the month it now shows.
        holder.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudentTjMonthDetailActivity.startActivity(activity,data);
            }
        });
        // Only the first row of a non-empty year in the list shows the heading. Later rows of that
        // year and rows with no year hide it, and GONE also frees its space. Both paths set
        // visibility because holders are recycled.
        if(TextUtils.isEmpty(data.year)
                || (position > 0 && data.year.equals(mDataset.get(position - 1).year))){
            holder.yearTv.setVisibility(View.GONE);
        }else {
            // For rows 0 to 2 with years A, A and B, rows 0 and 2 show the headings A年 and B年, row
            // 1 hides its heading, and years ends up as A then B.
            holder.yearTv.setVisibility(View.VISIBLE);
            holder.yearTv.setText(data.year+"年");
            // The contains check keeps each year once, even when the same row is bound again after
            // scrolling.
            if(!years.contains(data.year)){
                years.add(data.year);
            }
        }
            // get_amount goes to shishouAmountTv and toget_amount to the 应收 line; the row title is
            // the month with 月 (month) appended.
            holder.shishouAmountTv.setText(GlobalUtil.convertFenToYuan(data.get_amount, false));
            holder.yinshouAmountTv.setText("应收"+GlobalUtil.convertFenToYuan(data.toget_amount, false)+"元");
            holder.timetjTv.setText(GlobalUtil.convertFenToHour(data.toget_time) + "小时");
            holder.nameTv.setText(data.month+"月");
            holder.payAmountTv.setText(data.getChaZhi());
            holder.roundCornerProgressBar.setMax(max);

             try {

                 // && binds tighter than ||, so the row is grey when both amounts are empty or
                 // when getSafeLong reads both as zero. For example, get "0" with toget "0" is
                 // grey, but get "0" with toget "800" is not.
                 if((TextUtils.isEmpty(data.toget_amount)) && TextUtils.isEmpty(data.get_amount)
                         || (GlobalUtil.getSafeLong(data.get_amount) == 0L)
                         && GlobalUtil.getSafeLong(data.toget_amount) == (0L)
                         ){
                     System.out.println("灰色条");
                     // Puts back the inflated status text and colour, which a recycled holder may
                     // have lost to 余额 or 欠款 styling.
                     holder.payStutasTv.setText(holder.defaultStutasText);
                     holder.payAmountTv.setTextColor(holder.defaultPayAmountColor);
                     holder.roundCornerProgressBar.setSecondaryProgressColor(Color.parseColor("#DDDDDD"));
                     // Both layers are set to 100000, above the 50000 max, and every bar colour is
                     // the same grey.
                     holder.roundCornerProgressBar.setSecondaryProgress(100000f);
                     holder.roundCornerProgressBar.setProgress(100000f);
                     holder.roundCornerProgressBar.setProgressBackgroundColor(Color.parseColor("#DDDDDD"));
                     holder.roundCornerProgressBar.setProgressColor(Color.parseColor("#DDDDDD"));
                 }else {
                     // Not isQuanKuan: the status reads 余额 in blue, the blue secondary layer takes
                     // get_amount/100 and the #FF7E00 primary takes toget_amount/100. For get
                     // 1,500,000 and toget 3,000,000, that gives 15000 and 30000 of 50000, which
                     // is 30% and 60%.
                     if (!data.isQuanKuan()){
                         holder.payStutasTv.setText("余额");
                         holder.payAmountTv.setTextColor(activity.getResources().getColor(R.color.colorblue));

                         holder.roundCornerProgressBar.setSecondaryProgressColor(activity.getResources().getColor(R.color.colorblue));
                         holder.roundCornerProgressBar.setSecondaryProgress(GlobalUtil.getSafeLong(data.get_amount)/100L);
                         holder.roundCornerProgressBar.setProgress(GlobalUtil.getSafeLong(data.toget_amount)/100L);

                         holder.roundCornerProgressBar.setProgressBackgroundColor(activity.getResources().getColor(R.color.transparent));
                         holder.roundCornerProgressBar.setProgressColor(Color.parseColor("#FF7E00"));

                     }else {

                         // isQuanKuan: the status reads 欠款, with the pay amount and secondary
                         // layer in nred and the primary layer still #FF7E00.
                         holder.payAmountTv.setTextColor(activity.getResources().getColor(R.color.nred));
                         holder.payStutasTv.setText("欠款");

                         holder.roundCornerProgressBar.setSecondaryProgressColor(activity.getResources().getColor(R.color.nred));
                         // Divided by 100 here too, with the layers swapped: secondary takes
                         // toget_amount and primary takes get_amount.
                         holder.roundCornerProgressBar.setSecondaryProgress(GlobalUtil.getSafeLong(data.toget_amount)/100L);
                                                  holder.roundCornerProgressBar.setProgressBackgroundColor(activity.getResources().getColor(R.color.transparent));
                         holder.roundCornerProgressBar.setProgress(GlobalUtil.getSafeLong(data.get_amount)/100L);
                         holder.roundCornerProgressBar.setProgressColor(Color.parseColor("#FF7E00"));
                                                      // Prints the raw toget_amount as the red value
                                                      // (临时红色值) and get_amount as the yellow value
                                                      // (临时黄色值), matching the nred secondary and #FF7E00
                                                      // primary layers.
                                                      System.out.println("临时红色值："+GlobalUtil.getSafeLong(data.toget_amount));
                                                      System.out.println("临时黄色值："+GlobalUtil.getSafeLong(data.get_amount));

                     }
                 }
            }catch (NumberFormatException e){
                // Only these two exception types are caught. After either one, the remaining style
                // steps are skipped and the row keeps the styling already applied.
                e.printStackTrace();

            }catch (Resources.NotFoundException e){
                e.printStackTrace();

            }

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


}
