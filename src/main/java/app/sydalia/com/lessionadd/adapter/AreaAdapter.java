/*
 * List adapter over Area items. Each row is the part_searchtag view, used as a TextView that shows
 * area_name and is colored by the item's isChoose flag. The adapter only reads isChoose, so moving
 * the highlight means changing the flags in areaList and having the list redraw.
 */
package app.sydalia.com.lessionadd.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.bean.Area;

import java.util.List;

/**
 * 发帖页面的区域选择适配器，选中的区域高亮
 */
public class AreaAdapter extends BaseAdapter {

    public Activity context;
    public List<Area> areaList;

    public AreaAdapter(Activity context, List<Area> areaList) {
        this.context = context;
        this.areaList = areaList;
    }

    @Override
    public int getCount() {
        return areaList.size();
    }

    @Override
    public Object getItem(int position) {
        return areaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.part_searchtag, null);
        }
        // The cast requires the root of part_searchtag to be a TextView; a recycled row is the
        // same view and is restyled below.
        TextView areaTv = (TextView) convertView;
        Area area = areaList.get(position);
        areaTv.setText(area.area_name);
        // Both branches set text and background color, since a recycled row may still carry the
        // other state's colors.
        if (area.isChoose) {
            areaTv.setTextColor(Color.WHITE);
            areaTv.setBackgroundColor(Color.parseColor("#219AD0"));
        } else {
            areaTv.setTextColor(context.getResources().getColor(R.color.text9));
            areaTv.setBackgroundColor(Color.parseColor("#F2F2F2"));
        }
        return convertView;
    }
}
