// Stand-in for PullToNextLayout's OnItemSelectListener: told which page the layout now shows.
package com.mingle.pulltonextlayout;

import android.view.View;

public interface OnItemSelectListener {

	void onSelectItem(int position, View view);
}
