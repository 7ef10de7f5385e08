/*
 * Adds session-expired and kicked-offline callbacks to NetListener, plus a flag for ordering them
 * against default handling.
 */
package com.brarotro.common.net;

/**
 * 需要自己处理 session 超时和被踢线的网络监听
 */
public interface NetListenerWithSessionTimeOut extends NetListener {

	/**
	 * @return 是否先由父类做默认处理
	 */
	boolean isNeedParentOpFirst();

	void onSessionTimeOut(HttpManager.QueuedRequest result);

	void onSessionKickLine(HttpManager.QueuedRequest result);
}
