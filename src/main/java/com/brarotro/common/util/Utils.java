/*
 * Looks up resource ids by name in the app's own package.
 */
package com.brarotro.common.util;

import android.content.Context;

/**
 * 按名字查找应用包内的资源 id
 */
public class Utils {

	public static int getIdID(Context context, String name) {
		return getResID(context, name, "id");
	}

	public static int getLayoutID(Context context, String name) {
		return getResID(context, name, "layout");
	}

	public static int getDrawableID(Context context, String name) {
		return getResID(context, name, "drawable");
	}

	private static int getResID(Context context, String name, String type) {
		// getIdentifier returns 0 when the package has no resource of that name and type, and
		// callers receive that 0 unchanged.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
