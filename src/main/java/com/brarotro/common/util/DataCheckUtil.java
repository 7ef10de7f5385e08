/*
 * Validates a phone field and, on failure, shows the hint through GlobalUtil.
 */
package com.brarotro.common.util;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * 输入校验
 */
public class DataCheckUtil {

	/**
	 * 校验手机号，不正确时提示并让输入框获得焦点
	 *
	 * @param hint 提示语，为空时使用默认提示
	 * @return 手机号是否正确
	 */
	public static boolean checkPhone(EditText et, String hint) {
		// Leading and trailing spaces are removed before GlobalUtil checks the number.
		if (GlobalUtil.validateMoblie(et.getText().toString().trim())) {
			return true;
		}
		GlobalUtil.showErrorHint(et, TextUtils.isEmpty(hint) ? "请输入正确的手机号" : hint);
		return false;
	}
}
