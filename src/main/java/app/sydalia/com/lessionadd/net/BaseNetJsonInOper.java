/*
 * Turns a successful response into one object of a subclass-chosen type. onSuccess rereads the raw
 * text stored by the base parseResponse, takes the object under "data" at the key from
 * getArrayString, lets replaceEmpty rewrite it, drops an empty time_table array, and maps the
 * result to getTListClass with Gson before handing it to onSuccessN. Any exception along the way
 * goes to onFailure with an empty RootNetBean instead.
 */
package app.sydalia.com.lessionadd.net;

import android.content.Context;

import app.sydalia.com.lessionadd.bean.CommonResult;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.json.JSONObject;

public abstract class BaseNetJsonInOper<YourClass> extends
		BaseNetJsonOper<CommonResult> {
	public abstract String getArrayString();

	public BaseNetJsonInOper(Context context) {
		super(context);
	}

	/**
	 * 解析成功
	 * 
	 * @param yourClass
	 *            解析成功所产生的对象泛型
	 */
	public abstract void onSuccessN(String rawJsonResponse, YourClass yourClass);

	public abstract Class<YourClass> getTListClass();

	protected abstract String replaceEmpty(String json);

	/**
	 * If the key is missing or its value is not an object, the exception is printed and onFailure
	 * is called.
	 */
	public void onSuccess(String rawJsonResponse, CommonResult response) {
		YourClass yourClass;
		try {
			JSONObject jData = (JSONObject) new JSONObject(
					getOrginJsonString()).get("data");
			JSONObject jsonObject = jData.getJSONObject(getArrayString());

			Gson gson = new Gson();
			JsonParser jsonParser = new JsonParser();
			String json = jsonObject.toString();

			// The removal needs the leading comma, so an empty time_table that is the first key of
			// the object stays in the text.
			json = replaceEmpty(json).replace(",\"time_table\":[]", "");
			yourClass = (YourClass) gson.fromJson(json,
					getTListClass());
		} catch (Exception e) {
			e.printStackTrace();
			onFailure("", new RootNetBean());
			return;
		}
		onSuccessN(rawJsonResponse, yourClass);

	}

	@Override
	public Class<CommonResult> getTClass() {
		return CommonResult.class;
	}
}
