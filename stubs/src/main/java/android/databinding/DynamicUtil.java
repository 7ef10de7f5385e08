// Stand-in for the data-binding runtime's DynamicUtil: reads a colour through the bound root's
// context.
package android.databinding;

import android.view.View;

public class DynamicUtil {
    public static int getColorFromResource(View root, int resourceId) {
        return root.getContext().getResources().getColor(resourceId, root.getContext().getTheme());
    }
}
