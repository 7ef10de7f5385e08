/*
 * Text sizes as plain numbers, in sp.
 */
package com.brarotro.common.values;

/**
 * 代码生成的控件所用的字号（sp）
 */
public class DimenValues {
	public static final float Umpay_size_lable = 14f;
	public static final float Umpay_size_content = 16f;
}
