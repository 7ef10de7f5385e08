/*
 * Shows search tags as text chips, highlights those whose isChoose is set, and hides ones with an
 * empty name. Recycled views are reused through a ViewHold stored as the view's tag, so each call
 * resets the colors and visibility for the tag now at that position.
 */
package app.sydalia.com.lessionadd.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.bean.Tag;

import java.util.List;

/**
 * 搜索界面备选标签适配器
 *
 */
public class SearchTagAdapter extends BaseAdapter {

    public Context context;
    public List<Tag> tagList;


    /**
     * Leaves tagList null, so it must be assigned through the public field before the adapter is
     * counted or drawn.
     */
    public SearchTagAdapter(Context context) {
        this.context = context;

    }

    public SearchTagAdapter(Activity sendDynamicActivity, List<Tag> tagList) {
        context = sendDynamicActivity;
        this.tagList = tagList;
    }

    @Override
    public int getCount() {

        return tagList.size();
    }

    @Override
    public Object getItem(int position) {

        return tagList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHold viewHold;
        if (convertView == null) {

            viewHold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.part_searchtag, null);

            // The root of part_searchtag is itself the TextView, so the inflated view is cast
            // directly.
            viewHold.tagTv = (TextView) convertView;

            convertView.setTag(viewHold);

        } else {
            viewHold = (ViewHold) convertView.getTag();

        }
        Tag tag = tagList.get(position);
        viewHold.tagTv.setText(tag.tag_name);
        // Both branches set the text color and the background, so a recycled chip never keeps the
        // previous tag's look.
        if (tag.isChoose) {
            viewHold.tagTv.setTextColor(Color.WHITE);
            viewHold.tagTv.setBackgroundColor(Color.parseColor("#219AD0"));
        } else {
            viewHold.tagTv.setTextColor(context.getResources().getColor(R.color.text9));
            viewHold.tagTv.setBackgroundColor(Color.parseColor("#F2F2F2"));
        }
        if (TextUtils.isEmpty(tag.tag_name)) {
            // INVISIBLE keeps the chip's space in the layout, unlike GONE.
            viewHold.tagTv.setVisibility(View.INVISIBLE);
        } else {
            viewHold.tagTv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private final class ViewHold {
        public TextView tagTv;


    }
}
