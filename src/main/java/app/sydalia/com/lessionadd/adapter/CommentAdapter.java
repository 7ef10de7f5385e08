/*
 * List adapter that shows each comment as one plain TextView reading display_username, a
 * full-width colon, then content. Rows are built in code rather than inflated, and updateList
 * swaps in a new list and notifies the list view so it redraws.
 */
package app.sydalia.com.lessionadd.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.sydalia.com.lessionadd.BaseActivity;
import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.bean.Comments;

import com.brarotro.common.util.DipPixChange;

import java.util.List;

/**
 * 帖子下面的评论，每行“昵称：内容”
 */
public class CommentAdapter extends BaseAdapter {

    private BaseActivity activity;
    private List<Comments> comments;

    public CommentAdapter(BaseActivity activity, List<Comments> comments) {
        this.activity = activity;
        this.comments = comments;
    }

    /**
     * The given list is stored itself, and getCount reads its size on each call, so later changes
     * to it show on the next redraw.
     */
    public void updateList(List<Comments> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView commentTv = (TextView) convertView;
        // Padding and color are set once, when the view is created; recycled views keep them and
        // only their text changes.
        if (commentTv == null) {
            commentTv = new TextView(activity);
            int padding = DipPixChange.dip2px(activity, 6);
            commentTv.setPadding(padding * 2, padding, padding * 2, padding);
            commentTv.setTextColor(activity.getResources().getColor(R.color.textBlack));
        }
        Comments comment = comments.get(position);
        // A null name or content prints as the text "null" through string concatenation.
        commentTv.setText(comment.display_username + "：" + comment.content);
        return commentTv;
    }
}
