/*
 * Colour constants in ARGB form, fully opaque.
 */
package com.brarotro.common.values;

/**
 * 代码生成的控件所用的颜色
 */
public class ColorValues {
	public static final int Umpay_color_lable = 0xff666666;
	public static final int Umpay_color_content = 0xff333333;
}
