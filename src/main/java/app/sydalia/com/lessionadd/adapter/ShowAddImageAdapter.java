/*
 * Shows a list of chosen images, where an entry whose url is "0" is drawn as an add tile instead
 * of an image. Rows reuse views through a ViewHold tag, and each bind switches between the image
 * layout and the add layout. When setIsDeletAble(true) has been called, each row shows a delete
 * button that removes its entry from the shared filepaths list, redraws the list and stores the
 * new size in chooseImageHelper.oldSize. Only the three-argument constructor supplies that helper,
 * so it is the one to use when deletion is enabled.
 */
package app.sydalia.com.lessionadd.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.sydalia.com.lessionadd.BaseActivity;
import app.sydalia.com.lessionadd.R;
import app.sydalia.com.lessionadd.bean.ImagesBean;

import com.brarotro.common.imagechoose.ChooseImageHelper;

import java.util.LinkedList;

public class ShowAddImageAdapter extends BaseAdapter {

    public BaseActivity context;
    private boolean isDeletAble;
    private ChooseImageHelper chooseImageHelper;


    public ShowAddImageAdapter(BaseActivity context,
                               LinkedList<ImagesBean> filepaths) {

        this.context = context;
        this.filepaths = filepaths;

    }

    public ShowAddImageAdapter(BaseActivity context,
                               LinkedList<ImagesBean> filepaths, ChooseImageHelper chooseImageHelper) {

        this.context = context;
        this.filepaths = filepaths;
        this.chooseImageHelper=chooseImageHelper;

    }

    /**
     * The adapter works on the caller's list directly, so removals made here are visible to the
     * caller that passed it.
     */
    public LinkedList<ImagesBean> filepaths;

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {

        return filepaths.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {

        return filepaths.get(position);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    private final class ViewHold {

        public ImageView baoxiu_img;
        public View normalLy;
        public View addly;
        public View delBtn;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHold viewHold;
        if (convertView == null) {

            viewHold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_baoxiu_img, null);

            viewHold.baoxiu_img = (ImageView) convertView
                    .findViewById(R.id.baoxiu_img);
            viewHold.normalLy = convertView.findViewById(R.id.normalLy);
            viewHold.addly = convertView.findViewById(R.id.addLy);
            viewHold.delBtn = convertView.findViewById(R.id.delBtn);

            convertView.setTag(viewHold);

        } else {
            viewHold = (ViewHold) convertView.getTag();

        }
        // Copied into a final local so the anonymous delete handler captures the position this row
        // was bound for.
        final int position2 = position;
        String path = filepaths.get(position).url;
        Log.i("", "用户选择图片路径" + path);
        // Example: urls ["a.jpg", "0"] show one image and then the add tile. Each url must be
        // non-null, because equals is called on it.
        if (!path.equals("0")) {
            viewHold.addly.setVisibility(View.GONE);
            viewHold.normalLy.setVisibility(View.VISIBLE);

            // The image view is reused across rows, so a new load is started on every bind.
            context.mImageFetcher.loadImage(path, viewHold.baoxiu_img);
        } else {
            viewHold.normalLy.setVisibility(View.GONE);
            viewHold.addly.setVisibility(View.VISIBLE);
        }
        if (isDeletAble) {
            viewHold.delBtn.setVisibility(View.VISIBLE);
            // The handler is replaced on every bind, so after notifyDataSetChanged rebinds the
            // rows, each button holds its row's new position.
            viewHold.delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    System.out.println("删除图片位置:" + position2);
                    // Removes by index; with urls [a, b, c], deleting at 1 leaves [a, c], and c is
                    // rebound at position 1.
                    filepaths.remove(position2);
                    notifyDataSetChanged();
                    // Keeps the helper's count in step with the list after each removal.
                    chooseImageHelper.oldSize=filepaths.size();

                }
            });
        } else {
            viewHold.delBtn.setVisibility(View.GONE);
            // Clearing the listener stops a recycled row from keeping a delete handler while its
            // button is hidden.
            viewHold.delBtn.setOnClickListener(null);
        }

        return convertView;
    }

    public void setIsDeletAble(boolean isDeletAble) {
        // Rows already on screen change only when the adapter next rebinds them.
        this.isDeletAble = isDeletAble;

    }
}
