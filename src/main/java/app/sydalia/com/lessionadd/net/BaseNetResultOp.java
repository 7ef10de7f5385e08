/*
 * Handles responses that carry only a status. onSuccess parses the text into NetResult and calls
 * the no-argument onSuccess only when errno equals "0"; otherwise onFailure(String) gets the
 * server msg. Transport failures just log and show a toast without reaching onFailure(String).
 */
package app.sydalia.com.lessionadd.net;

import app.sydalia.com.lessionadd.MyApplication;

import com.google.gson.Gson;
import com.brarotro.common.util.GlobalUtil;
import com.brarotro.common.util.UmpLog;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public abstract class BaseNetResultOp extends TextHttpResponseHandler {

	public static class NetResult {
		String errno;
		String msg;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		UmpLog.i("网络", "网络请求异常");
		GlobalUtil.showToast(MyApplication.getContext(), "网络异常");
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		UmpLog.i("网络", "网络请求结果:" + responseString);
		Gson gson = new Gson();
		NetResult netResult = gson.fromJson(responseString, NetResult.class);
		// Gson returns null for an empty body, which gets the fixed failure text.
		if (netResult == null || !"0".equals(netResult.errno)) {
			onFailure(netResult == null ? "抱歉，请求失败" : netResult.msg);
		} else {
			onSuccess();
		}
	}

	public abstract void onFailure(String msg);

	public abstract void onSuccess();

}
