/*
 * Counter shared by a caller and HttpManagerJson's worker threads. Every method is synchronized on
 * the instance.
 */
package com.brarotro.common.net;

/**
 * 同一请求 ID 的请求次数记录。请求结果只在未取消、且发出后没有开始新一组时回调。
 */
public class NetOpTimes {

	/**
	 * 取消标志：为 true 时不再回调结果，再次发出请求时清除
	 */
	public boolean isNetCanceled = false;
	private int netTimes = 0;
	private int groupStart = 0;

	/**
	 * 记录发出一次请求
	 */
	public synchronized void addOneNetTime() {
		netTimes++;
		isNetCanceled = false;
	}

	/**
	 * 开始新的一组：之前发出的请求不再回调
	 */
	public synchronized void reSetNextGroup() {
		groupStart = netTimes;
	}

	synchronized int getNetTimes() {
		return netTimes;
	}

	/**
	 * @param netTime 请求发出时的次数
	 */
	synchronized boolean isAnswerWanted(int netTime) {
		// Example: after three requests, reSetNextGroup sets groupStart to 3. Answers captured as
		// 1 to 3 are dropped, while a fourth (4 > 3) is delivered.
		return !isNetCanceled && netTime > groupStart;
	}
}
