/*
 * Binds a list of ContactInfo to a RecyclerView and supplies the sticky letter headers that the
 * sticky headers library draws above the rows. Both the grouping and the header text come from
 * contact_pinyin: getHeaderId turns its uppercase first character into a number, and
 * onBindHeaderViewHolder shows that same character. Each row stores its ContactInfo as the tag of
 * its allLy view, and the holder's click handler reads it back to either pass it to the listener
 * set by setLisenter or open the contact's detail screen. The listener is copied into each holder
 * when the holder is created, so setLisenter must run before rows are first laid out.
 */
package app.sydalia.com.lessionadd.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sydalia.com.lessionadd.BaseActivity;
import app.sydalia.com.lessionadd.ChooesMyContactActivity;
import app.sydalia.com.lessionadd.ContacterInfoActivity;
import app.sydalia.com.lessionadd.MyApplication;
import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.bean.ContactInfo;

import com.brarotro.common.util.DipPixChange;
import com.brarotro.common.util.GlobalUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyStickyRecyclerHeadersAdapter extends RecyclerView.Adapter<MyStickyRecyclerHeadersAdapter.ViewHolderSt> implements StickyRecyclerHeadersAdapter<MyStickyRecyclerHeadersAdapter.ViewHolderHeader> {

    private boolean isChoose;
    private OnContactChooesLisenter contactInfo;

    @Override
    public ViewHolderSt onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        System.out.println("设置姓名当前viewType:" + viewType);

        // Inflated with the parent and false, so the row gets the RecyclerView's layout params
        // without being attached here.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.part_contact, parent, false);
        // The holder captures contactInfo now, so a listener set later reaches only holders
        // created after it.
        ViewHolderSt vh = new ViewHolderSt(v, activity, contactInfo);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolderSt holder, int position) {
        holder.imageView.setImageResource(R.drawable.camera);
        ContactInfo d = dataList.get(position);
        holder.nameTv.setText(d.contact_name);
        holder.phoneTv.setText(d.contact_phone);
        holder.phoneTv.setVisibility(View.VISIBLE);
        System.out.println("设置姓名：" + d.contact_name + "手机号：" + d.contact_phone);
        // Reads the static flag on ChooesMyContactActivity; only outside choose mode are the phone
        // view and number handed to GlobalUtil.makeCall.
        if (!ChooesMyContactActivity.isChoose) {
            GlobalUtil.makeCall(holder.phoneTv, d.contact_phone);
        }
        // The tag is refreshed on every bind, so a click on a recycled holder always reads the
        // contact it now shows.
        holder.allLy.setTag(d);
        // The camera image set above is shown first; the fetcher is given the avatar url and
        // defalut_stu as its default image.
        activity.mImageFetcher.loadImage(d.contact_avatar_url,
				holder.imageView,
				R.drawable.defalut_stu);
    }


    /**
     * 联系人列表
     */

    private ArrayList<ContactInfo> dataList;
    private BaseActivity activity;

    /**
     * 获取分组首字母
     *
     * @param position 姓名位置
     * @return 分组首字母
     */
    @Override
    public long getHeaderId(int position) {
        // The header library compares these ids between rows, and rows with equal ids share one
        // header.
        long l = 0;
        try {

            // Example: pinyin "zhang" gives 'Z', which widens to 90. A null or empty pinyin
            // throws, the exception is caught, and the row falls back to id 0.
            l = getItem(position).toUpperCase().charAt(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return l;
    }

    @Override
    public ViewHolderHeader onCreateHeaderViewHolder(ViewGroup parent) {
        LinearLayout ly = new LinearLayout(parent.getContext());
        // The bar spans the full width and is 28 dp tall, the same height as the text view inside
        // it, so the centered letter sits in the middle.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DipPixChange.dip2px(parent.getContext(), 28));
        ly.setLayoutParams(params);
        ly.setBackgroundColor(Color.parseColor("#f0f0f0"));
        TextView textView = new TextView(parent.getContext());
        // The id lets ViewHolderHeader find the text view with findViewById, since the header is
        // built in code rather than inflated.
        textView.setId(R.id.textViewId);
        textView.setTextSize(15);
        textView.setTextColor(parent.getContext().getResources().getColor(R.color.colorblue));
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DipPixChange.dip2px(parent.getContext(), 28));
        params2.gravity = Gravity.CENTER_VERTICAL;
        textView.setPadding(DipPixChange.dip2px(parent.getContext(), 16), 0, 0, 0);
        ly.addView(textView, params2);
        ViewHolderHeader ch = new ViewHolderHeader(ly, activity);
        return ch;

    }

    @Override
    public void onBindHeaderViewHolder(ViewHolderHeader holder, int position) {
        try {
            // Uses the same first character as getHeaderId, so the letter shown matches the
            // grouping; on a null or empty pinyin the exception is printed and the text stays as
            // it was.
            holder.headTv.setText(dataList.get(position).contact_pinyin.toUpperCase().charAt(0) + "");
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public MyStickyRecyclerHeadersAdapter(ArrayList<ContactInfo> dataList, BaseActivity activity) {
        this.dataList = dataList;
        this.activity = activity;
    }


    /**
     * With a null listener, row clicks open ContacterInfoActivity instead.
     */
    public void setLisenter(OnContactChooesLisenter contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }

    /**
     * Returns the pinyin string that drives the headers, not the ContactInfo.
     */
    public String getItem(int position) {
        return dataList.get(position).contact_pinyin;
    }


    // 用于生成ViewHolder对象,即每个条目对应的视图
    public static class ViewHolderHeader extends RecyclerView.ViewHolder {

        public TextView headTv;

        private BaseActivity activity;


        public ViewHolderHeader(View itemView, BaseActivity activity) {
            super(itemView);
            this.activity = activity;
            headTv = (TextView) itemView.findViewById(R.id.textViewId);
        }

    }

    // 用于生成ViewHolder对象,即每个条目对应的视图
    public static class ViewHolderSt extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameTv;
        public TextView phoneTv;
        public ImageView imageView;
        private OnContactChooesLisenter contactInfo;
        private View allLy;
        private BaseActivity activity;

        public ViewHolderSt(View itemView, BaseActivity activity, OnContactChooesLisenter contactInfo) {
            super(itemView);

            this.activity = activity;
            this.contactInfo = contactInfo;
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            phoneTv = (TextView) itemView.findViewById(R.id.phoneTvT);
            System.out.println("设置姓名phoneTv" + phoneTv);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            allLy = itemView.findViewById(R.id.allLy);
            // Only allLy listens for clicks, and it is the view that carries the ContactInfo tag.
            allLy.setOnClickListener(this);


        }

        @Override
        public void onClick(View v) {
            // The umeng event is recorded on every click, before either branch runs.
            MobclickAgent.onEvent(MyApplication.getContext(), "contact_select_student");
            ContactInfo d = (ContactInfo) v.getTag();
            // A listener means choose mode, so the contact is handed back; otherwise the detail
            // screen is opened for it.
            if (contactInfo != null) {
                contactInfo.onContactChooes(d);
            } else {
                ContacterInfoActivity.startActivityd(activity, d);
            }
        }

    }

    public interface OnContactChooesLisenter {
        void onContactChooes(ContactInfo contact);
    }


}
