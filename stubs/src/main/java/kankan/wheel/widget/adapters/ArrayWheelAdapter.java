// Stand-in for the kankan wheel library's ArrayWheelAdapter, with the setters of the customised
// form the code calls: it makes one row per array item from the item layout, the item's text in
// the layout's text view, and blank rows from the empty-item layout.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> {
    private final Context context;
    private final T[] items;
    private int itemResource;
    private int itemTextResource;
    private int emptyItemResource;
    private int textPaddingTopBottom = -1;
    private int textSize;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public void setEmptyItemResource(int emptyItemResource) {
        this.emptyItemResource = emptyItemResource;
    }

    public void setTextPaddingTopBottom(int padding) {
        this.textPaddingTopBottom = padding;
    }

    /** In sp, like TextView.setTextSize. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getItemsCount() {
        return items.length;
    }

    public View getItem(int index, ViewGroup parent) {
        return makeRow(itemResource, parent, String.valueOf(items[index]));
    }

    public View getEmptyItem(ViewGroup parent) {
        return makeRow(emptyItemResource, parent, "");
    }

    private View makeRow(int layout, ViewGroup parent, String text) {
        View row;
        TextView textView;
        if (layout != 0) {
            row = LayoutInflater.from(context).inflate(layout, parent, false);
            textView = (TextView) (itemTextResource != 0 ? row.findViewById(itemTextResource) : row);
        } else {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            row = textView;
        }
        textView.setText(text);
        if (textSize > 0) {
            textView.setTextSize(textSize);
        }
        if (textPaddingTopBottom >= 0) {
            textView.setPadding(textView.getPaddingLeft(), textPaddingTopBottom,
                    textView.getPaddingRight(), textPaddingTopBottom);
        }
        return row;
    }
}
