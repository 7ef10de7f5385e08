// Stand-in for the data-binding adapters' TextViewBindingAdapter: sets the bound text (null
// clears it).
package android.databinding.adapters;

import android.widget.TextView;

public class TextViewBindingAdapter {
    public static void setText(TextView view, CharSequence text) {
        view.setText(text);
    }
}
