// Stand-in for SwipeListView's BaseSwipeListViewListener: told of taps on a row's front view.
package com.fortysevendeg.swipelistview;

public class BaseSwipeListViewListener {

	public void onClickFrontView(int position) {
	}
}
