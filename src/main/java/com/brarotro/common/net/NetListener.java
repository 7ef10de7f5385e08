/*
 * Callbacks that hand the request's QueuedRequest to its caller.
 */
package com.brarotro.common.net;

/**
 * 网络请求结果监听
 */
public interface NetListener {

	void onRequestSuccess(HttpManager.QueuedRequest result);

	void onRequestFailure(HttpManager.QueuedRequest result);
}
