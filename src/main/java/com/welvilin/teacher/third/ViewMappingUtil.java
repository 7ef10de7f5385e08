package com.welvilin.teacher.third;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Applies @ViewMapping: an activity whose class carries a layout id gets that content view, then
 * every field marked with a view id is set to the view found under that id.
 */
public class ViewMappingUtil {

	public static void mapView(Object target, Activity root) {
		ViewMapping layout = target.getClass().getAnnotation(ViewMapping.class);
		if (layout != null) {
			root.setContentView(layout.id());
		}
		mapView(target, root.getWindow().getDecorView());
	}

	public static void mapView(Object target, View root) {
		for (Field field : target.getClass().getDeclaredFields()) {
			ViewMapping mapping = field.getAnnotation(ViewMapping.class);
			if (mapping != null) {
				field.setAccessible(true);
				try {
					field.set(target, root.findViewById(mapping.id()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
