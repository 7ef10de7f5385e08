/*
 * PopupMenu that shows item icons; forced icons are available only from API 29 (Android 10), so
 * older devices show the plain menu.
 */
package com.brarotro.common.customview;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.PopupMenu;

/**
 * 显示图标的弹出菜单
 */
public class IconizedMenu extends PopupMenu {

	public IconizedMenu(Context context, View anchor) {
		super(context, anchor);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			setForceShowIcon(true);
		}
	}

	public interface OnMenuItemClickListener extends PopupMenu.OnMenuItemClickListener {
	}
}
