/*
 * Does the same two-stage handling as the single-object handler, but for responses whose "data"
 * maps to a list. parseResponse strips empty "data" pairs, stores the cleaned text and tree, and
 * builds a RootNetBeanList with getTClass as the element type. onSuccess(int, ...) passes
 * response.data to the abstract list onSuccess when isSuccess() holds, or calls onFailure, which
 * logs and shows a toast. This one has no empty-body guard, no time_table stripping, no sendParse
 * hook and no field keeping the whole bean.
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

import java.util.List;

import org.apache.http.Header;

/**
 * @param <T>
 */
public abstract class BaseNetListJsonOper<T> extends
		BaseJsonHttpResponseHandler<RootNetBeanList<T>> {

	private String orginJsonString;
	private JsonObject orginJsonData;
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
	 * @param dataList
	 *            返回的指定的data数据
	 */

	public abstract void onSuccess(String rawJsonResponse, List<T> dataList);

	public abstract Class<T> getTClass();

	/**
	 * 当解析错误和返回失败的时候调用
	 * 
	 * @param rawJsonResponse
	 * @param response
	 *            特定错误码返回
	 */
	public void onFailure(String rawJsonResponse, RootNetBeanList response) {
		closeWaiteDialog();
		String text;
		// A null response or an empty msg both fall back to the fixed failure text.
		if (response == null || TextUtils.isEmpty(response.msg)) {
			text = "抱歉，请求失败";
		} else {
			text = response.msg;
		}
		UmpLog.i("请求失败："+text);
		Toast.makeText(mYcontext, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 返回成功
	 */
	public void onSuccess(int statusCode, Header[] headers,
			String rawJsonResponse,
                          RootNetBeanList<T> response) {
		closeWaiteDialog();
		System.out.println("onSuccess调用");
		// parseResponse returns null after an HTTP failure or a parse exception, so those cases
		// land here.
		if (response == null) {
			onFailure(rawJsonResponse, null);
			return;
		}
		if (response.isSuccess()) {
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
                          RootNetBeanList<T> errorResponse) {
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
	 * 该方法在子线程调用，和耗时的方法，不同接口不同实现。 （其实就是解析Json并new出bean）
	 * 
	 * @param isFailure
	 *            true表示Http本身请求返回错误，这时候rawJsonData是一个例如 // "jiuyefanwei": "[]",
	 *            类似字符串
	 */
	@Override
	protected RootNetBeanList<T> parseResponse(String rawJsonData,
			boolean isFailure) throws Throwable {
		// On an HTTP failure nothing is parsed and the method falls through to return null.
		if (isFailure) {
			UmpLog.i("dlnet", "网络失败返回:" + BaseNetJsonOper.convert(rawJsonData));
		} else {
			try {
				UmpLog.i("dlnet", "网络返回:" + BaseNetJsonOper.convert(rawJsonData));
				// A null body makes replace throw; the catch prints it and null is returned.
				rawJsonData = rawJsonData.replace(",\"data\":[]", "");
				rawJsonData = rawJsonData.replace(",\"data\":\"\"", "");
				JsonParser jsonParser = new JsonParser();

				orginJsonString = rawJsonData;
				// A top-level array makes this cast throw, which is also caught and leads to null.
				orginJsonData = (JsonObject) jsonParser.parse(orginJsonString);

				RootNetBeanList<T> rootNetBean = RootNetBeanList.fromJson(
						orginJsonString,

						getTClass());
				return rootNetBean;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return null;
	}

	public BaseNetListJsonOper(Context context) {
		this.mYcontext = context;
	}
}
