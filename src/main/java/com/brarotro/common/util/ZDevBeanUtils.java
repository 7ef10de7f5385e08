package com.brarotro.common.util;

import com.google.gson.Gson;

/**
 * 实体与 JSON 的转换
 */
public class ZDevBeanUtils {

	/**
	 * @return 实体的 JSON 文本，实体为 null 时返回 null
	 */
	public static String bean2Json(Object bean) {
		if (bean == null) {
			return null;
		}
		return new Gson().toJson(bean);
	}
}
