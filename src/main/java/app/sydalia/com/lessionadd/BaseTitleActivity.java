/*
 * Base activity that sets up the shared toolbar. Subclasses call initToolBar after setting a
 * layout that contains the toolbar views. They override the hook methods to change the back
 * action, the right-side menu text and what happens when that text is tapped.
 */
package app.sydalia.com.lessionadd;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class BaseTitleActivity extends BaseActivity{
	public Toolbar toolbar;
	public TextView titleTv;
	public MenuItem menuItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	/**
	 * Looks up the toolbar views in the current content view, so it must run after setContentView;
	 * otherwise titleTv is null and setText throws.
	 */
	public void initToolBar(String title) {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		titleTv= (TextView) findViewById(R.id.toolbar_title);
		titleTv.setText(title);
		// 设置titlebar
		setSupportActionBar(toolbar);
		if (isNeedBackArrow()) {
			toolbar.setNavigationIcon(getResources().getDrawable(
					R.drawable.n_icon_back_big));
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onHeadBackDo();
				}
			});
		}
	}

	/**
	 * Subclasses return false to skip both the back icon and its click listener.
	 */
	public boolean isNeedBackArrow() {
		return true;
	}

	public void setTitleText(String titleText) {
		titleTv.setText(titleText);
	}

	public void onHeadBackDo() {
		this.finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_righttext, menu);
		// Assumes the inflated menu's first item is the right-text action; its title comes from
		// getHeadRightText, which is empty by default.
		menuItem = menu.getItem(0);
		menuItem.setTitle(getHeadRightText());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the right-text action is handled here; every other item falls through to the
		// superclass.
		boolean b = false;
		switch (item.getItemId()) {
			case R.id.action_right:
				onHeadRightTextClick();
				b = true;
				break;
			default:
				b = super.onOptionsItemSelected(item);
				break;
		}
		return b;
	}

	public void onHeadRightTextClick() {
	}


	public String getHeadRightText() {
		return "";
	}
}
