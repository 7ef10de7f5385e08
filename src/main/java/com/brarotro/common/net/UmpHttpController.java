/*
 * Sends form-pair requests through the shared HttpManagerJson and routes their results back
 * through a Handler to the current NetListener. Each request id gets a NetOpTimes record kept in a
 * SparseArray; the record is created or reused on every send and is what the cancel methods act
 * on. Successful responses are checked for a session-timeout retCode and then a kicked-out retCode
 * before onRequestSuccess is called. A single loading dialog field is shared by all requests, so
 * showing one may replace or keep an earlier one. A listener must be set, in the constructor or
 * with setNetListener, before any result arrives, because the handler calls it without a null
 * check.
 */
package com.brarotro.common.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.brarotro.common.R;
import com.brarotro.common.util.DeviceUtil;
import com.brarotro.common.util.GlobalUtil;
import com.brarotro.common.util.UmpLog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 网络控制器
 */
public class UmpHttpController {

	private HttpManagerJson requestManager;
	private NetListener netListener = null;
	private AlertDialog alertLoading;
	public Activity context = null;
	/**
	 * 记录当前的网络请求
	 * */
	private SparseArray<NetOpTimes> timesMap;

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates the controller; build the controller on the UI thread so listener callbacks and
	 * dialog work happen there.
	 */
	private Handler resHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			HttpManager.QueuedRequest obj = (HttpManager.QueuedRequest) msg.obj;
			// what 0 means the request failed and what 1 means a response came back; any other
			// value is ignored.
			switch (msg.what) {
			case 0:// 请求失败
				netListener.onRequestFailure(obj);
				break;
			case 1:// 请求成功
				// A null or unexpected result object is treated as a failure, so onRequestSuccess
				// only ever receives a QueuedRequest.
				if (msg.obj == null || !(msg.obj instanceof HttpManager.QueuedRequest)) {
					netListener.onRequestFailure(obj);
					return;
				}
				// The timeout code is checked first, so a response is handled as at most one of
				// timeout, kick or success.
				if (isSessionTimeOut(obj)) {
					sessionTimeOutDo(obj);
					break;
				}
				if (isSessionKickLine(obj)) {
					sessionKickLineDo(obj);
					break;
				}
				netListener.onRequestSuccess(obj);
				break;
			default:
				break;
			}

		}

		/**
		 * 超时处理
		 * 
		 * @param obj
		 */
		private void sessionTimeOutDo(HttpManager.QueuedRequest obj) {
			// A listener that implements NetListenerWithSessionTimeOut always gets
			// onSessionTimeOut, and isNeedParentOpFirst decides whether the controller closes the
			// loading dialog before that; any other listener gets only the controller's handling.
			UmpLog.i("网络返回", (String) obj.result);
			if (netListener instanceof NetListenerWithSessionTimeOut) {
				if (((NetListenerWithSessionTimeOut) netListener).isNeedParentOpFirst()) {
					UmpLog.i("session异常， 父类处理");
					showLoginPageWhenTimeOut();
				} else {
					UmpLog.i("session异常， 子类自己处理不让父类处理");
				}
				((NetListenerWithSessionTimeOut) netListener).onSessionTimeOut(obj);
			} else {
				UmpLog.i("session异常， 父类处理");
				showLoginPageWhenTimeOut();
			}
		}

		/**
		 * 踢线处理
		 * 
		 * @param obj
		 */
		private void sessionKickLineDo(HttpManager.QueuedRequest obj) {
			// Same split as the timeout case: the controller shows the kicked-out toast first only
			// if isNeedParentOpFirst returns true, and a plain NetListener gets only that toast.
			UmpLog.i("网络返回", (String) obj.result);
			if (netListener instanceof NetListenerWithSessionTimeOut) {
				if (((NetListenerWithSessionTimeOut) netListener).isNeedParentOpFirst()) {
					UmpLog.i("session异常被T线下， 父类先处理");
					showLoginPageWhenKickedOut(obj);
				} else {
					UmpLog.i("session异常被T线下， 子类自己处理不让父类处理");
				}
				((NetListenerWithSessionTimeOut) netListener).onSessionKickLine(obj);
			} else {
				showLoginPageWhenKickedOut(obj);
			}
		}

	};

	public UmpHttpController(Activity context) {
		this.context = context;
		requestManager = HttpManagerJson.getInstance(context);
		timesMap = new SparseArray<NetOpTimes>();
	}

	public UmpHttpController(Activity context, NetListener net) {
		this.context = context;
		netListener = net;
		requestManager = HttpManagerJson.getInstance(context);
		timesMap = new SparseArray<NetOpTimes>();
	}

	/**
	 * 取消请求结果得回调,本次请求还是继续执行的
	 * */
	public void cancleResposeAllNetReq(int requestId) {
		// Only acts on ids that have already been sent with httpRequest; unknown ids are ignored.
		NetOpTimes netOpTimes = timesMap.get(requestId);
		if (netOpTimes != null) {
			netOpTimes.reSetNextGroup();
		}
	}

	// 返回码00152000表示session超时
	private boolean isSessionTimeOut(HttpManager.QueuedRequest obj) {
		// Parses the raw result with xmlDataToMap on every call, so a successful response is
		// parsed once here and again in isSessionKickLine when it is not a timeout.
		return "00152000".equals(HttpDataRecUtil.xmlDataToMap((String) obj.result).get("retCode"));
	}

	// 返回码00152999表示被踢线
	private boolean isSessionKickLine(HttpManager.QueuedRequest obj) {
		return "00152999".equals(HttpDataRecUtil.xmlDataToMap((String) obj.result).get("retCode"));
	}

	public void setNetListener(NetListener netListener) {
		this.netListener = netListener;
	}

	private Handler getResHandler() {
		return resHandler;
	}

	/**
	 * 网络处理异常弹框
	 */
	public static void onRequestFailureDo(Context context) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("提示");
		dialog.setMessage("网络异常");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.create();
		dialog.show();
	}

	/**
	 * When false, cancelRequestById returns without marking anything; it is cleared by
	 * setNotCancleNet and never set back to true here.
	 */
	private boolean isCancleNet = true;

	public boolean isRequestIdCanceled(int requestId) {
		// Ids never sent report false rather than canceled.
		NetOpTimes netOpTimes = timesMap.get(requestId);
		if (netOpTimes != null) {
			return netOpTimes.isNetCanceled;
		} else {
			return false;
		}
	}

	// 通过请求ID来取消请求
	public void cancelRequestById(int requestId) {
		if (timesMap == null || !isCancleNet) {
			return;
		}
		// 本次网络请求时间记录
		NetOpTimes netOpTimes = timesMap.get(requestId);
		if (netOpTimes != null) {
			UmpLog.i("网络请求ID" + requestId + "设置取消标志为true");
			// Only sets a flag on the shared NetOpTimes; the same record is reused by later
			// httpRequest calls with this id.
			netOpTimes.isNetCanceled = true;
		} else {
			UmpLog.e("未找到ID为" + requestId + "的网络请求");
		}
	}

	public void httpRequest(int requestId, ArrayList<BasicNameValuePair> reqPairs, boolean isNeedProgressDialog,
			String serviceId) {
		// Defaults: the dialog is cancelable and any dialog already showing is closed first.
		httpRequest(requestId, reqPairs, isNeedProgressDialog, true, true, serviceId);
	}

	private int currentRequestId = -1;

	public int getCurrentRequestId() {
		return currentRequestId;
	}

	public void setCurrentRequestId(int currentRequestId) {
		this.currentRequestId = currentRequestId;
	}

	/**
	 * 发送http请求
	 * 
	 * @param requestId
	 * @param reqPairs
	 * @param isNeedProgressDialog
	 * @param isPrgCancelable
	 * @param isCloseLastPrg
	 * @param serviceId
	 *            服务ID
	 * */
	public void httpRequest(int requestId, ArrayList<BasicNameValuePair> reqPairs, boolean isNeedProgressDialog,
			boolean isPrgCancelable, boolean isCloseLastPrg, String serviceId) {
		// Recorded before sending, so it holds the id of the latest request even if earlier ones
		// are still pending.
		currentRequestId = requestId;
		if (isNeedProgressDialog) {
			showProgress(isPrgCancelable, requestId, isCloseLastPrg);
		}
		// 本次网络请求时间记录
		NetOpTimes netOpTimes = timesMap.get(requestId);
		// One NetOpTimes per id: sending id 5 twice reuses the same record and calls addOneNetTime
		// on it twice.
		if (netOpTimes == null) {
			netOpTimes = new NetOpTimes();
			timesMap.put(requestId, netOpTimes);
		}
		netOpTimes.addOneNetTime();

		// The handler is passed along so results come back to resHandler rather than to this
		// thread directly.
		requestManager.request(reqPairs, requestId, getResHandler(), netOpTimes, serviceId);
	}

	public AlertDialog getAlertLoading() {
		return alertLoading;
	}

	public void setNotCancleNet() {
		isCancleNet = false;
	}

	/**
	 * 显示进度框
	 * 
	 * @param cancelable
	 * @param isCloseLastPrg
	 */
	private void showProgress(boolean cancelable, int requestId, boolean isCloseLastPrg) {

		// 关闭之前的弹框
		if (isCloseLastPrg && alertLoading != null && alertLoading.isShowing()) {
			// With isCloseLastPrg true, a visible dialog is dismissed and a new one is built; with
			// it false and a dialog still showing, the old one is kept and nothing new is created.
			alertLoading.dismiss();
		} else if (alertLoading != null && alertLoading.isShowing()) {
			// 保留之前的弹框
			return;
		}

		alertLoading = new AlertDialog.Builder(context).create();
		// Back key and outside touches cannot close it; it closes only through closeWaiteDialog or
		// the session handling.
		alertLoading.setCancelable(false);
		alertLoading.setCanceledOnTouchOutside(false);
		alertLoading.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		if (DeviceUtil.isHasLOLLIPOP()) {
			System.out.println("设置宽度100");
			alertLoading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		alertLoading.show();
		// setContentView is called after show, once the dialog's window has been set up.
		alertLoading.getWindow().setContentView(R.layout.plugin_unionpay_dialog_loading);
	}

	/**
	 * 显示进度框
	 * 
	 * @param text
	 */
	public void showProgress(String text) {
		if (alertLoading != null && alertLoading.isShowing()) {
			// Unlike the private overload, this always replaces any visible dialog; the text
			// parameter is not used.
			alertLoading.dismiss();
		}
		alertLoading = new AlertDialog.Builder(context).create();
		alertLoading.setCancelable(false);
		if (DeviceUtil.isHasLOLLIPOP()) {
			System.out.println("设置宽度100");
			alertLoading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		alertLoading.setCanceledOnTouchOutside(false);
		alertLoading.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		alertLoading.show();
		alertLoading.getWindow().setContentView(R.layout.plugin_unionpay_dialog_loading);
	}

	/*
	 * 用于程序取消进度条时，取消网络响应
	 */
	public void closeWaiteDialog() {
		if (alertLoading != null && alertLoading.isShowing()) {
			UmpLog.i("用于程序取消进度条时，取消网络响应");
			// 取消显示框
			alertLoading.dismiss();
		}
	}

	/**
	 * 处理session超时
	 */
	public void showLoginPageWhenTimeOut() {

		// Skips dialog handling once the activity is finishing.
		if (!context.isFinishing()) {
			closeWaiteDialog();
		} else {
			UmpLog.i("Activity已经结束掉了,不在处理session超时");
		}
	}

	/**
	 * 踢线处理
	 * */
	public void showLoginPageWhenKickedOut(HttpManager.QueuedRequest obj) {
		if (!context.isFinishing()) {
			closeWaiteDialog();
			HttpDataRecUtil.xmlDataToMap((String) obj.result);
			String retMsg = " 您的账号已在其他设备登录";
			// The toast text is fixed; the parsed result map is not used.
			GlobalUtil.showToast(context, retMsg);
		} else {
			UmpLog.i("Activity已经结束掉了,不在处理session被T下线");
		}
	}

}
