/*
 * Binds ShouFeiRecorde payment records into RecyclerView rows from adapter_tj_student_shoufei,
 * showing the payment time, its ordinal number, the payment method in a per-method colour, and the
 * amount. A record flagged isTeshu is drawn instead as an empty-list notice, with a height taken
 * from StudentTjMonthDetailActivity.RightLeft and no long-press action. On a normal row, a
 * long-press opens a CustomDialog asking the user to confirm deleting the income. Confirming calls
 * delTie, which posts the record's income_id to income/del through NetOpHelp. In the success
 * callback it shows a toast, calls MyTongJiActivity.notifiDataReflush, removes the record from the
 * shared list and redraws the whole list.
 */
package app.sydalia.com.lessionadd.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sydalia.com.lessionadd.MyTongJiActivity;
import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.StudentTjMonthDetailActivity;
import app.sydalia.com.lessionadd.bean.CommonResult;
import app.sydalia.com.lessionadd.bean.ShouFeiRecorde;
import app.sydalia.com.lessionadd.net.BaseNetJsonOper;
import app.sydalia.com.lessionadd.net.NetOpHelp;
import app.sydalia.com.lessionadd.view.CustomDialog;

import com.brarotro.common.util.GlobalUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/*统计界面学生收费记录列表适配类*/

public class TjStudentShouFeiAdapter extends RecyclerView.Adapter<TjStudentShouFeiAdapter.ViewHolder> {
    /**
     * The caller's own list object; delTie removes entries from it, so the caller's list shrinks
     * as well.
     */
    private ArrayList<ShouFeiRecorde> mDataset;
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
        System.out.println("设置日期" + currentDate.toString());
    }

    public TjStudentShouFeiAdapter(ArrayList<ShouFeiRecorde> myDataset, Activity activity, int viewPagerPostion) {
        mDataset = myDataset;
        this.activity = activity;
        this.viewPagerPostion = viewPagerPostion;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public TjStudentShouFeiAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_tj_student_shoufei, parent, false);
        ViewHolder vh = new ViewHolder(v, activity);
        return vh;
    }

    boolean isFirstShowing = true;

    public boolean isFirstShowing() {
        return isFirstShowing;
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (position == 0) isFirstShowing = true;
        final ShouFeiRecorde data = mDataset.get(position);
        // A placeholder item (isTeshu) shows the empty-list text and takes its height from
        // RightLeft. No record fields are set for it, and any long-press listener is cleared.
        if (data.isTeshu) {//是特殊条目,显示暂无更多数据
            holder.list_empty_all.setVisibility(View.VISIBLE);
            holder.rootView.getLayoutParams().height = StudentTjMonthDetailActivity.RightLeft;
            // Clearing is needed because a recycled holder may still carry the delete listener
            // installed for an earlier normal record.
            holder.rootView.setOnLongClickListener(null);
        } else {
            holder.list_empty_all.setVisibility(View.GONE);
            // Restores the layout's own height captured in the ViewHolder, undoing any placeholder
            // height left from a previous bind.
            holder.rootView.getLayoutParams().height = holder.rowHeight;
            holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
            holder.timeTv.setText(GlobalUtil.longToDate(data.create_time, "yyyy.MM.dd HH:mm"));//日期；
            int cash = Color.parseColor("#BD0000");//红色
            int other = Color.parseColor("#7A41B9");//紫色
            int zhifbao = Color.parseColor("#0036BC");//蓝色
            int yxzz = Color.parseColor("#00798A");
            int weixin = Color.parseColor("#3CB034");
            // Wraps the record's no in the label, so a no of 2 gives "第2次缴费".
            holder.kechen.setText("第" + data.no + "次缴费");
            holder.shouFeiWayTv.setText(data.type_name);
            // This listener replaces the one set just above, so a long-press on a normal row opens
            // the delete confirmation and returns true to consume the event.
            holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(activity);
                    builder.setMessage("确认删除该笔收入吗？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // data is the final record captured at bind time, so the delete
                            // targets the record this listener was installed for. Each rebind
                            // installs a fresh listener holding the newly bound record.
                            delTie(data);
                        }
                    });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    // Cancelling only closes the dialog; no request is sent and
                                    // the list is left as it is.
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                    return true;
                }
            });

            // The amount passes through GlobalUtil.convertFenToYuan with false before the ￥ sign
            // is prefixed.
            holder.amountTv.setText("￥" + GlobalUtil.convertFenToYuan(data.amount, false));//金额
            // type_name is matched by exact string equality. A value that matches none of the five
            // branches sets no colour, so the view keeps its previous colour, which on a recycled
            // row can belong to another record.
            if ("支付宝".equals(data.type_name)) {
                holder.shouFeiWayTv.setTextColor(zhifbao);
            } else if ("微信".equals(data.type_name)) {
                holder.shouFeiWayTv.setTextColor(weixin);
            } else if ("现金".equals(data.type_name)) {
                holder.shouFeiWayTv.setTextColor(cash);
            } else if ("其他".equals(data.type_name)) {
                holder.shouFeiWayTv.setTextColor(other);
            } else if ("银行转账".equals(data.type_name)) {
                holder.shouFeiWayTv.setTextColor(yxzz);
            }
        }
    }

    private Context getActivity() {
        return activity;
    }

    /**
     * Only income_id is sent. The list is changed only inside the onSuccess callback, so until
     * that runs the row stays on screen.
     */
    private void delTie(final ShouFeiRecorde data) {
        RequestParams params = new RequestParams();
        params.put("income_id", data.income_id);
        NetOpHelp.post(activity, "income/del", params,
                new BaseNetJsonOper<CommonResult>(activity) {

                    @Override
                    public void onSuccess(String rawJsonResponse, CommonResult response) {
                        GlobalUtil.showToast(activity, "删除收入成功");
                        MyTongJiActivity.notifiDataReflush(activity);
                        // ArrayList.remove(Object) drops the first element for which equals(data)
                        // is true. notifyDataSetChanged then rebinds every row instead of
                        // animating a single removal.
                        mDataset.remove(data);
                        notifyDataSetChanged();
                    }

                    @Override
                    public Class<CommonResult> getTClass() {
                        return CommonResult.class;
                    }

                }, true);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final TextView timeTv;
        private final TextView shouFeiWayTv;
        public TextView formTitleTv;
        private final TextView list_empty_all;
        private Activity ac;
        private View rootView;
        private final TextView amountTv;
        private final TextView kechen;
        private final int rowHeight;

        public ViewHolder(View v, Activity ac) {
            super(v);
            this.ac = ac;
            v.setOnClickListener(this);
            rootView = v;
            // Captured once from the inflated layout params, before any bind changes the height,
            // and used to restore normal rows.
            rowHeight = v.getLayoutParams().height;
            timeTv = (TextView) v.findViewById(R.id.timeTv);//缴费时间
            shouFeiWayTv = (TextView) v.findViewById(R.id.shouFeiWayTv);//收费方式
            list_empty_all = (TextView) v.findViewById(R.id.list_empty_all);//暂无更多记录
            amountTv = (TextView) v.findViewById(R.id.amountTv);//金额
            kechen = (TextView) v.findViewById(R.id.kechen);//第几次缴费
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    }

}
