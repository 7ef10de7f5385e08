/*
 * Binds a list of StudentTj records to RecyclerView rows, one per student, each showing name,
 * avatar, the two amounts, hours and a two-layer progress bar. The hosting BaseTitleActivity
 * supplies the image fetcher, colour resources and the context for the screens a row opens.
 * Tapping the row logs a Umeng event and opens StudentAllTjActivity for that record. Tapping the
 * row's add button goes through the adapter's own onClick, which reads the record back from the
 * button's tag and opens AddShouRuActivity. The bar is grey when both amounts are empty or zero;
 * otherwise it is blue or red, according to isQuanKuan().
 */
package app.sydalia.com.lessionadd.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.sydalia.com.lessionadd.AddShouRuActivity;
import app.sydalia.com.lessionadd.BaseTitleActivity;
import app.sydalia.com.lessionadd.MyApplication;
import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.StudentAllTjActivity;
import app.sydalia.com.lessionadd.bean.StudentTj;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.brarotro.common.util.GlobalUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.ViewHolder>
        implements View.OnClickListener {
        /**
         * Starts true, and binding row 0 sets it true again; callers read it through
         * isFirstShowing().
         */
        boolean isFirstShowing = true;

        @Override
        public void onClick(View v) {
                // Shared listener for every row's add button; the tag it reads is set on each
                // bind, so it holds the record last bound to that button's row.
                final StudentTj data = (StudentTj)v.getTag();
                AddShouRuActivity.startActivity(activity,data);
        }

    /**
     * Looks up the row's child views once per inflated layout. It also keeps the layout's original
     * status text and pay-amount colour, so the grey style can put them back on a recycled row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView payStutasTv;
        public TextView timetjTv;
        public TextView shishouAmountTv;
        public TextView nameTv;
        public TextView yinshouAmountTv;
        public RoundCornerProgressBar roundCornerProgressBar;
        public TextView payAmountTv;
        public View addShouruBt;
        public  ImageView imageView;
        /**
         * Root of the row layout; the whole row is the tap target for the per-student screen.
         */
        private final View allView;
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
            // Read before any bind changes them, so these are the values of adapter_studenttj as
            // inflated.
            defaultStutasText = payStutasTv.getText();
            defaultPayAmountColor = payAmountTv.getCurrentTextColor();
             imageView = (ImageView)v.findViewById(R.id.imageView);
            addShouruBt = v.findViewById(R.id.addShouruBt);
        }
    }

    /**
     * Held by reference, not copied, so changes to the caller's list show only after the adapter
     * is notified.
     */
    private ArrayList<StudentTj> mDataset;
    private BaseTitleActivity activity;

    public StudentAdapter(ArrayList<StudentTj> myDataset,BaseTitleActivity activity) {
        mDataset = myDataset;
        this.activity = activity;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_studenttj, parent, false);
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
            // Bar scale for this adapter. Amounts are divided by 100 before they are set against
            // it, so an amount of 5,000,000 fills the bar.
            long max = 50000l;
            final StudentTj data = mDataset.get(position);
            // A new listener is made on each bind so it captures this position's record; otherwise
            // a recycled holder would open the student it showed before.
            holder.allView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(MyApplication.getContext(),"tj_student_click");
                    StudentAllTjActivity.startActivity(activity,data);
                }
            });

            // Tag and listener are set together on every bind, so the shared onClick finds the
            // current record on the button.
            holder.addShouruBt.setTag(data);
            holder.addShouruBt.setOnClickListener(this);

            // get_amount_total goes to shishouAmountTv and toget_amount_total to the 应收 line, both
            // through GlobalUtil.convertFenToYuan; toget_time goes through convertFenToHour with
            // 小时 (hours) appended.
            holder.shishouAmountTv.setText(GlobalUtil.convertFenToYuan(data.get_amount_total, false));
            holder.yinshouAmountTv.setText("应收"+GlobalUtil.convertFenToYuan(data.toget_amount_total, false)+"元");
            holder.timetjTv.setText(GlobalUtil.convertFenToHour(data.toget_time) + "小时");
            holder.nameTv.setText(data.contact_name);
            // The avatar loads through the host activity's mImageFetcher, with defalut_stu as the
            // fallback drawable.
            activity.mImageFetcher.loadImage(data.contact_avatar_url, holder.imageView, R.drawable.defalut_stu);
            holder.payAmountTv.setText(data.getChaZhi());
            holder.roundCornerProgressBar.setMax(max);

             try {

                 // && binds tighter than ||, so the grey style applies when both amounts are empty
                 // or when getSafeLong reads both as zero. For example, get "0" with toget "0" is
                 // grey, while get "0" with toget "3000" goes on to the coloured styles.
                 if((TextUtils.isEmpty(data.toget_amount_total)) && TextUtils.isEmpty(data.get_amount_total)
                         || (GlobalUtil.getSafeLong(data.get_amount_total) == 0L)
                         && GlobalUtil.getSafeLong(data.toget_amount_total) == (0L)
                         ){
                     System.out.println("灰色条");
                     // Restores the inflated status text and colour, because a recycled holder may
                     // still carry 余额 or 欠款 styling from an earlier row.
                     holder.payStutasTv.setText(holder.defaultStutasText);
                     holder.payAmountTv.setTextColor(holder.defaultPayAmountColor);
                     holder.roundCornerProgressBar.setSecondaryProgressColor(Color.parseColor("#DDDDDD"));
                     // Both layers are set to 100000, above the 50000 max, and all three bar
                     // colours are the same grey.
                     holder.roundCornerProgressBar.setSecondaryProgress(100000f);
                     holder.roundCornerProgressBar.setProgress(100000f);
                     holder.roundCornerProgressBar.setProgressBackgroundColor(Color.parseColor("#DDDDDD"));
                     holder.roundCornerProgressBar.setProgressColor(Color.parseColor("#DDDDDD"));
                 }else {
                     // Not isQuanKuan: the status reads 余额 in blue, the blue secondary layer takes
                     // get_amount_total/100 and the #FF7E00 primary layer takes
                     // toget_amount_total/100. For get 1,000,000 and toget 2,500,000, the layers
                     // sit at 10000 and 25000 of 50000, which is 20% and 50%.
                     if (!data.isQuanKuan()){
                         holder.payStutasTv.setText("余额");
                         holder.payAmountTv.setTextColor(activity.getResources().getColor(R.color.colorblue));

                         holder.roundCornerProgressBar.setSecondaryProgressColor(activity.getResources().getColor(R.color.colorblue));
                         holder.roundCornerProgressBar.setSecondaryProgress(GlobalUtil.getSafeLong(data.get_amount_total)/100L);
                         holder.roundCornerProgressBar.setProgress(GlobalUtil.getSafeLong(data.toget_amount_total)/100L);

                         holder.roundCornerProgressBar.setProgressBackgroundColor(activity.getResources().getColor(R.color.transparent));
                         holder.roundCornerProgressBar.setProgressColor(Color.parseColor("#FF7E00"));

                     }else {

                         // isQuanKuan: the status reads 欠款, and the pay amount and secondary layer
                         // are nred, while the primary layer keeps #FF7E00 as in the other branch.
                         holder.payAmountTv.setTextColor(activity.getResources().getColor(R.color.nred));
                         holder.payStutasTv.setText("欠款");

                         holder.roundCornerProgressBar.setSecondaryProgressColor(activity.getResources().getColor(R.color.nred));
                         // This branch also divides the amounts by 100 against the same 50000 max.
                         // The layers swap: secondary takes toget_amount_total and primary takes
                         // get_amount_total.
                         holder.roundCornerProgressBar.setSecondaryProgress(GlobalUtil.getSafeLong(data.toget_amount_total)/100L);
                                                  holder.roundCornerProgressBar.setProgressBackgroundColor(activity.getResources().getColor(R.color.transparent));
                         holder.roundCornerProgressBar.setProgress(GlobalUtil.getSafeLong(data.get_amount_total)/100L);
                         holder.roundCornerProgressBar.setProgressColor(Color.parseColor("#FF7E00"));

                     }
                 }
            }catch (Exception e){
                // If a step in the try throws, the steps after it are skipped, the bar keeps
                // whatever the earlier steps set, and the bind still completes.
                e.printStackTrace();
            }

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


}
