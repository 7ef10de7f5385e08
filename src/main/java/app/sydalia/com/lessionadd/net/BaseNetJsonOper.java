/*
 * Handles a JSON HTTP response in two stages. parseResponse strips empty "data" and "time_table"
 * pairs, stores the cleaned text and its parsed tree, calls the sendParse hook, and builds a
 * RootNetBean whose data is mapped with getTClass. onSuccess(int, ...) then keeps that bean in
 * responseSuccess and routes to the two-argument onSuccess when isSuccess() holds, or to
 * onFailure, which shows a toast. Subclasses read the cleaned text back through getOrginJsonString
 * after parsing.
 */
package app.sydalia.com.lessionadd.net;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brarotro.common.util.UmpLog;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

/**
 * 解析Json
 * 返回成功只关注返回成功，和data数据，
 * 
 * @param <T>
 */
public abstract class BaseNetJsonOper<T> extends
		BaseJsonHttpResponseHandler<RootNetBean<T>> {

	private String orginJsonString;
	private JsonObject orginJsonData;
	// 第一次成功回调的对象
	public RootNetBean<T> responseSuccess;
	public T dataJsonBean;
	private AlertDialog alertLoading;

	public String getOrginJsonString() {
		return orginJsonString;
	}

	public JsonObject getOrginJsonData() {
		return orginJsonData;
	}

	/**
	 * 解析成功，并且返回成功的时候调用的方法
	 * 
	 * @param dataJsonBean
	 *            返回的指定的data数据
	 */
	public abstract void onSuccess(String rawJsonResponse, T dataJsonBean);

	public abstract Class<T> getTClass();

	/**
	 * 当解析错误和返回失败的时候调用
	 * 
	 */
	public void onFailure(String rawJsonResponse, RootNetBean response) {
		closeWaiteDialog();
		String text;
		// A null response or an empty msg both fall back to the fixed failure text.
		if (response == null || TextUtils.isEmpty(response.msg)) {
			text = "抱歉，请求失败";
		} else {
			text = response.msg;
		}
		Toast.makeText(mYcontext, text, Toast.LENGTH_SHORT).show();
		UmpLog.i("onFailure:    "+rawJsonResponse);
	}

	/**
	 * 返回成功
	 */
	public void onSuccess(int statusCode, Header[] headers,
			String rawJsonResponse,
                          RootNetBean<T> response) {
		closeWaiteDialog();
		System.out.println("onSuccess调用");
		responseSuccess = response;
		// parseResponse returns null on an HTTP failure or when its own parsing threw, so both
		// cases end here as a failure with the default text.
		if (responseSuccess == null) {
			onFailure(rawJsonResponse, null);
			return;
		}
		if (responseSuccess.isSuccess()) {
			onSuccess(rawJsonResponse, response.data);
		} else {
			onFailure(rawJsonResponse, response);
		}
	}

	/**
	 * 解析失败
	 * 
	 */
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, String rawJsonData,
                          RootNetBean<T> errorResponse) {
		closeWaiteDialog();
		System.out.println("onFailure调用");
		onFailure(rawJsonData, errorResponse);
	}

	public boolean isList() {
		return true;
	}

	/**
	 * 把Json节点解析成getTClass()指定的对象
	 * 
	 * @param dataJsonElement
	 * @return
	 */
	public T parseList(JsonElement dataJsonElement) {
		Gson gson = new Gson();
		T yourClass = (T) gson.fromJson(dataJsonElement, getTClass());
		return yourClass;
	}

	/**
	 * Returns its argument unchanged; the log lines pass the raw text through it.
	 */
	public static String convert(String utfString) {

		return utfString;
	}

	/**
	 * 该方法在子线程调用，耗时的方法，不同接口不同实现。 （其实就是解析Json并new出bean）
	 * 
	 * @param isFailure
	 *            true表示Http本身请求返回错误，这时候rawJsonData是一个例如 // "jiuyefanwei": "[]",
	 *            类似字符串
	 */
	@Override
	protected RootNetBean<T> parseResponse(String rawJsonData, boolean isFailure)
			throws Throwable {
		RootNetBean<T> rootNetBean = null;
		// On an HTTP failure nothing is parsed and null is returned.
		if (isFailure) {
			UmpLog.i("dlnet", "网络失败返回:" + convert(rawJsonData));
		} else {
			try {
				UmpLog.i("dlnet", "网络返回:" + convert(rawJsonData));
				// An empty body yields a bean with errno "-1" and the default message rather than
				// null.
				if (TextUtils.isEmpty(rawJsonData)) {
					rootNetBean = new RootNetBean<T>();
					rootNetBean.errno = "-1";
					rootNetBean.msg = "抱歉，请求失败";
					return rootNetBean;
				}

				// Each replacement needs the preceding comma, e.g. {"errno":"0","data":[]} becomes
				// {"errno":"0"}, so the bean's data is left unset instead of failing to map an
				// empty array.
				rawJsonData = rawJsonData.replace(",\"data\":[]", "");
				rawJsonData = rawJsonData.replace(",\"data\":\"\"", "");
				// 去掉time_table的空节点，避免Json解析出错
				rawJsonData = rawJsonData.replace(",\"time_table\":\"\"", "");
				rawJsonData = rawJsonData.replace(",\"time_table\":[]", "");
				rawJsonData = replaceEmpty2(rawJsonData);
				JsonParser jsonParser = new JsonParser();

				orginJsonString = rawJsonData;
				// A top-level array makes this cast throw; the catch below leaves the bean null.
				orginJsonData = (JsonObject) jsonParser.parse(orginJsonString);
				// The hook sees the cleaned tree before the bean is built and before any callback
				// runs.
				sendParse(orginJsonData);

				rootNetBean = RootNetBean.fromJson(orginJsonString,

				getTClass());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return rootNetBean;
	}

	/**
	 * 用来发送过滤路过解析的对象
	 * 
	 * @param orginJsonData
	 */
	public void sendParse(JsonObject orginJsonData) {

	}

	/**
	 * 该方法在parseResponse里面的时候，rawJsonData不为空调用，用来去掉多余的空节点
	 * 
	 * @param rawJsonData
	 * @return
	 */
	public String replaceEmpty2(String rawJsonData) {
		return rawJsonData;
	}

	public BaseNetJsonOper(Context context) {
		this.mYcontext = context;
	}
}
