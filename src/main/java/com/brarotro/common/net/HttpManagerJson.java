/*
 * Sends each request on a new thread. The caller's NetOpTimes count is read when request is
 * called. post then sends the pairs as a URL-encoded UTF-8 form and reads the reply as UTF-8 text.
 * The worker hands the outcome to the given Handler only if NetOpTimes still wants that answer.
 * getInstance hands out one shared instance, created on first use.
 */
package com.brarotro.common.net;

import android.content.Context;
import android.os.Handler;

import com.brarotro.common.Config;
import com.brarotro.common.util.UmpLog;

import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 把参数以表单 POST 到 Config.NET_URL + 服务ID，结果以消息发回：what 为 1 成功、0 失败，obj 为 QueuedRequest
 */
public class HttpManagerJson extends HttpManager {

	private static HttpManagerJson instance;

	private HttpManagerJson() {
	}

	public static synchronized HttpManagerJson getInstance(Context context) {
		if (instance == null) {
			// Created lazily inside the synchronized getInstance, so threads calling at the same
			// time share one object.
			instance = new HttpManagerJson();
		}
		return instance;
	}

	public void request(final ArrayList<BasicNameValuePair> reqPairs, int requestId, final Handler resHandler,
			final NetOpTimes times, final String serviceId) {
		// Read on the calling thread before the worker starts. A reSetNextGroup or cancel after
		// this call therefore drops the answer.
		final int netTime = times.getNetTimes();
		new Thread() {
			@Override
			public void run() {
				QueuedRequest request = new QueuedRequest();
				int what;
				try {
					request.result = post(Config.NET_URL + serviceId, reqPairs);
					what = 1;
				} catch (Exception e) {
					UmpLog.e("请求失败:" + e);
					what = 0;
				}
				if (times.isAnswerWanted(netTime)) {
					// The message is queued to the Handler's own thread, so whatever handles it
					// runs there and not on the worker.
					resHandler.sendMessage(resHandler.obtainMessage(what, request));
				}
			}
		}.start();
	}

	private static String post(String url, ArrayList<BasicNameValuePair> reqPairs) throws Exception {
		StringBuilder body = new StringBuilder();
		if (reqPairs != null) {
			for (BasicNameValuePair pair : reqPairs) {
				// Pairs are joined with '&' and a null value becomes empty. For example, (a, "x
				// y") and (b, null) give "a=x+y&b=".
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Taking over 30 s to connect, or going 30 s without data while reading, throws. The
			// worker reports that as a failure.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 is thrown, so the Handler receives what 0 with a null
			// result.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads until end of stream and collects all bytes before decoding, so a multibyte
			// UTF-8 character split across reads still decodes correctly.
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			// Runs whether the exchange succeeded or threw.
			conn.disconnect();
		}
	}
}
