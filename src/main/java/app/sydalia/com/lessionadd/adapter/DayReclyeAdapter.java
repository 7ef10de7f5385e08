/*
 * Binds each LessionBean to a lesson card in a RecyclerView: contact name, address, comment, call
 * and message icons, time range, attended and payment status, avatar, and a picture grid. A tap on
 * the card opens LessionDetailActivity, while a long press on the card or the picture grid, or a
 * tap on the status label, opens a LessionPopMenu for that lesson and currentDate. The picture
 * grid is built per bind from the bean's images plus a trailing "0" entry that acts as the add
 * cell; tapping that cell hands this row's grid adapter and bean to the shared ChooseImageHelper,
 * and tapping a picture opens PicHuaDongActivity at that picture. setChooseHelper must run before
 * any add cell is tapped, since that handler dereferences the helper.
 */
package app.sydalia.com.lessionadd.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.sydalia.com.lessionadd.BaseActivity;
import app.sydalia.com.lessionadd.LessionDetailActivity;
import app.sydalia.com.lessionadd.PicHuaDongActivity;
import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.bean.ImagesBean;
import app.sydalia.com.lessionadd.bean.LessionBean;
import app.sydalia.com.lessionadd.frg.LessionPopMenu;

import com.brarotro.common.imagechoose.BaoXiuAdapter;
import com.brarotro.common.imagechoose.ChooseImageHelper;
import com.brarotro.common.util.GlobalUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class DayReclyeAdapter extends RecyclerView.Adapter<DayReclyeAdapter.ViewHolder> {
    private Date currentDate;
    /**
     * Shared picture chooser supplied by setChooseHelper; it stays null until that call.
     */
    private ChooseImageHelper chooseImageHelper;
    private List<LessionBean> mDataset;
    private BaseActivity activity;

    /**
     * Refills the same list object the constructor received, so the caller's list changes too, and
     * no change is signalled, so the caller must notify the adapter afterwards. Passing the
     * adapter's own list leaves it empty, because clear runs before addAll.
     */
    public void updateList(List<LessionBean> lessionBeans) {
        mDataset.clear();
        mDataset.addAll(lessionBeans);
    }

    public void setChooseHelper(ChooseImageHelper chooseHelper) {
        this.chooseImageHelper = chooseHelper;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView timeVauleTv;
        public TextView adressVauleTv;
        public View allRy;
        public TextView noteValueTv;
        public ImageView phoneValueIv;
        public ImageView mesIv;
        public TextView nameTv;
        public TextView isShangkeTv;
        public TextView payStutasTv;
        public ImageView imageView;
        private GridView wuye_capture_gv;
        private GridView justShowGridView;
        public ImageView locBtn;

        public ViewHolder(View v) {
            super(v);
            timeVauleTv = (TextView) v.findViewById(R.id.timeVauleTv);
            adressVauleTv = (TextView) v.findViewById(R.id.adressVauleTv);
            allRy = v.findViewById(R.id.allRy);
            noteValueTv = (TextView) v.findViewById(R.id.noteValueTv);
            phoneValueIv = (ImageView) v.findViewById(R.id.phoneIv);
            locBtn = (ImageView) v.findViewById(R.id.locBtn);
            mesIv = (ImageView) v.findViewById(R.id.msgIv);
            nameTv = (TextView) v.findViewById(R.id.nameTv);
            isShangkeTv = (TextView) v.findViewById(R.id.isShangkeTv);
            payStutasTv = (TextView) v.findViewById(R.id.payStutasTv);
            imageView = (ImageView) v.findViewById(R.id.imageView);

            wuye_capture_gv = (GridView) v.findViewById(R.id.wuye_capture_gv);
            justShowGridView = (GridView) v.findViewById(R.id.justShowGridView);
        }
    }

    /**
     * Keeps the caller's list by reference, and currentDate is passed to every LessionPopMenu this
     * adapter opens.
     */
    public DayReclyeAdapter(List<LessionBean> myDataset, Date currentDate, BaseActivity activity) {
        mDataset = myDataset;
        this.currentDate = currentDate;
        this.activity = activity;

    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_lession, parent, false);

        ViewHolder vh = new ViewHolder(itemView);
        return vh;
    }

    boolean isFirstShowing = true;

    public boolean isFirstShowing() {
        return isFirstShowing;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        System.out.println("临更新DayReclyeAdapter：" + position);
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final LessionBean data = mDataset.get(position);
        holder.nameTv.setText(data.contact_name);
        holder.adressVauleTv.setText(data.contact_address);
        // Stores the bean on the card view so the click handler reads the bean bound in this pass.
        holder.allRy.setTag(R.id.gridView_tag, data);
        // A long press opens the lesson menu instead of the detail screen.
        holder.allRy.setOnLongClickListener(new TempLongClick(position));
        holder.allRy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 跳转到详情
                LessionBean datase = (LessionBean) v.getTag(R.id.gridView_tag);
                LessionDetailActivity.startActivity(activity, datase);

            }
        });

        // The location button is always hidden and its click handler does nothing.
        holder.locBtn.setVisibility(View.GONE);
        holder.locBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        holder.noteValueTv.setText(data.comment);
        // Both icons act on the same contact phone number.
        GlobalUtil.makeCall(holder.phoneValueIv, data.contact_phone);
        GlobalUtil.makeMsg(holder.mesIv, data.contact_phone);
        holder.phoneValueIv.setVisibility(View.VISIBLE);
        holder.mesIv.setVisibility(View.VISIBLE);
        // Shows the first five characters of each time, so "08:30:00" and "10:00:00" become
        // "08:30-10:00"; if either value is null or shorter than five characters, both are shown
        // whole, and a null prints as "null".
        if (data.day_start_time != null && data.day_start_time.length() >= 5) {
            if (data.day_end_time != null && data.day_end_time.length() >= 5) {
                holder.timeVauleTv.setText(data.day_start_time.substring(0, 5) + "-" + data.day_end_time.substring(0, 5));

            } else {
                holder.timeVauleTv.setText(data.day_start_time + "-" + data.day_end_time);
            }

        } else {
            holder.timeVauleTv.setText(data.day_start_time + "-" + data.day_end_time);
        }
        Context context = holder.isShangkeTv.getContext();
        // Attended lessons get grey text, pending ones blue.
        if (data.isShangke()) {
            holder.isShangkeTv.setText("已上课");
            holder.isShangkeTv.setTextColor(context.getResources().getColor(R.color.huiBtnBack));
        } else {
            holder.isShangkeTv.setText("未上课");
            holder.isShangkeTv.setTextColor(context.getResources().getColor(R.color.colorblue));
        }
        // Tapping the status opens the same lesson menu as a long press; its success callback does
        // nothing here.
        holder.isShangkeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                new LessionPopMenu(v.getContext(), data, currentDate, new LessionPopMenu.OnOperSuccess() {

                    @Override
                    public void onOperSuccess() {

                    }
                }).showMenu(v);

            }
        });
        if (data.isPayed()) {
            holder.payStutasTv.setText("已付款");

        } else {
            holder.payStutasTv.setText("未付款");
        }
        // One-off lessons get blue payment text and a click handler with an empty body; other
        // lessons get grey text and the listener is cleared, so a recycled holder does not keep
        // the previous row's handler.
        if (data.isOnce()) {
            holder.payStutasTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            holder.payStutasTv.setTextColor(context.getResources().getColor(R.color.colorblue));
        } else {
            holder.payStutasTv.setOnClickListener(null);
            holder.payStutasTv.setTextColor(context.getResources().getColor(R.color.huiBtnBack));
        }
        // Sets the flag returned by isFirstShowing() each time the first row is bound.
        if (position == 0) {
            isFirstShowing = true;
        }

        activity.mImageFetcher.loadImage(data.contact_avatar, holder.imageView, R.drawable.defalut_stu);

        // Holds the real picture URLs in grid order, so a grid cell i other than the add cell maps
        // to URL i in the viewer.
        final ArrayList<String> oldImageList = new ArrayList<>();

        LinkedList<ImagesBean> imagesBean = new LinkedList<>();
        // With no images the grid holds only the add cell appended below.
        if (!GlobalUtil.isListEmpty(data.images)) {
            for (int i = 0; i < data.images.size(); i++) {
                ImagesBean o = data.images.get(i);
                oldImageList.add(o.url);
                imagesBean.add(o);
            }
        }
        // 末尾的 "0" 项作为添加图片的入口
        ImagesBean object = new ImagesBean();
        object.url = "0";
        imagesBean.add(object);


        // Each bind creates a fresh grid adapter over this row's list and the shared chooser.
        final JustImageAdapter justImageAdapter = new JustImageAdapter(activity, imagesBean, chooseImageHelper);
        holder.justShowGridView.setAdapter(justImageAdapter);
        holder.justShowGridView.setLongClickable(true);
        // A long press on the picture grid opens the same lesson menu as the card.
        holder.justShowGridView
                .setOnLongClickListener(new TempLongClick(position));
        holder.justShowGridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The add cell is always last, so its index is the list size minus one;
                        // with 3 pictures the grid has 4 cells, tapping cell 3 opens the chooser
                        // and tapping cell 1 opens the viewer at the second picture.
                        int size = justImageAdapter.filepaths.size() - 1;
                        if (position == size) {
                            // Resets the shared chooser, shows its picker, then records this row's
                            // grid adapter and bean on it.
                            DayReclyeAdapter.this.chooseImageHelper.backToInit();
                            DayReclyeAdapter.this.chooseImageHelper.showPopoPhone();
                            DayReclyeAdapter.this.chooseImageHelper.setTagAdapter2(justImageAdapter);
                            DayReclyeAdapter.this.chooseImageHelper.setTag(data);

                        } else {
                            // Passes all picture URLs under "picList" and the tapped index under
                            // "position".
                            Intent intent = new Intent();
                            intent.setClass(activity, PicHuaDongActivity.class);
                            intent.putStringArrayListExtra("picList", oldImageList);
                            intent.putExtra("position", position);
                            activity.startActivity(intent);
                        }
                    }
                });

        // Each bind builds its own BaoXiuAdapter and a local ChooseImageHelper that shadows the
        // field; the listener below uses the local helper, while the grid listener above reaches
        // the field through DayReclyeAdapter.this.
        final BaoXiuAdapter adapter = new BaoXiuAdapter(activity);
        final ChooseImageHelper chooseImageHelper = new ChooseImageHelper(activity, adapter);
        holder.wuye_capture_gv
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Same last-cell test against the local adapter's list; any other cell
                        // does nothing.
                        int size = adapter.filepaths.size() - 1;
                        if (position == size) {
                            chooseImageHelper.showPopoPhone();

                        }

                    }
                });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Keeps the position from bind time and looks the bean up only when the press happens.
     */
    private class TempLongClick implements View.OnLongClickListener {
        private int postion;

        public TempLongClick(int postion) {
            super();
            this.postion = postion;
        }

        @Override
        public boolean onLongClick(View v) {
            LessionBean lessionDay = mDataset.get(postion);
            new LessionPopMenu(v.getContext(), lessionDay, currentDate, new LessionPopMenu.OnOperSuccess() {

                @Override
                public void onOperSuccess() {

                }
            }).showMenu(v);
            // Returning true consumes the long press, so the row's click (the detail screen)
            // does not run on release.
            return true;
        }
    }
}
