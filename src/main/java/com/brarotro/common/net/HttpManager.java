package com.brarotro.common.net;

/**
 * 网络请求管理
 */
public class HttpManager {

	/**
	 * 一次请求的结果，随 Handler 消息返回
	 */
	public static class QueuedRequest {
		/**
		 * 服务器返回的文本，请求失败时为 null
		 */
		public Object result;
	}
}
