package app.sydalia.com.lessionadd.net;

import android.content.Context;

import app.sydalia.com.lessionadd.bean.CommonResult;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles responses whose "data" object holds a JSON array under the key from getArrayString().
 * Each element is mapped to getTListClass(). It re-reads getOrginJsonString(), which is the text
 * after parseResponse's rewrites, and ignores the CommonResult passed in.
 */
public abstract class BaseNetJsonInListOper<YourClass> extends
		BaseNetJsonOper<CommonResult> {

	/**
	 * 每个接口有不同的json数组，这里面返回json数组对应的字符串
	 */
	public abstract String getArrayString();

	public BaseNetJsonInListOper(Context context) {
		super(context);
	}

	/**
	 * 解析成功
	 * 
	 * @param dataList 解析成功所产生的对象泛型
	 */
	public abstract void onSuccessN(String rawJsonResponse,
                                    List<YourClass> dataList);

	public abstract Class<YourClass> getTListClass();

	protected abstract String replaceEmpty(String json);

	/**
	 * Runs only after the base onSuccess has seen isSuccess(). If "data" or the key is missing or
	 * has the wrong type, the exception is printed and onFailure is called.
	 */
	public void onSuccess(String rawJsonResponse, CommonResult response) {
		ArrayList<YourClass> dataList;
		try {
			JSONObject jData = (JSONObject) new JSONObject(
					getOrginJsonString()).get("data");
			JSONArray jsonArray = jData.getJSONArray(getArrayString());

			Gson gson = new Gson();
			JsonParser jsonParser = new JsonParser();
			String json = jsonArray.toString();
			// The subclass hook runs first. Then an empty time_table that follows another field is
			// dropped, e.g. {"id":1,"time_table":[]} becomes {"id":1}. A time_table that comes
			// first has no leading comma and is kept.
			json = replaceEmpty(json).replace(",\"time_table\":\"\"", "")
					.replace(",\"time_table\":[]", "")
					.replace(",\"time_table\":\"\"", "");
			JsonArray jarray = null;
			try {
				// A syntax error in the rewritten text leads to onFailure.
				jarray = jsonParser.parse(json).getAsJsonArray();
			} catch (JsonSyntaxException e) {

				e.printStackTrace();
				onFailure("", new RootNetBean());
				return;
			}
			dataList = new ArrayList<YourClass>();
			// An empty array gives an empty list, never null. A JSON null element becomes a null
			// entry.
			for (JsonElement obj : jarray) {
				YourClass yourClass = (YourClass) gson.fromJson(obj,
						getTListClass());
				dataList.add(yourClass);
			}
		} catch (Exception e) {
			e.printStackTrace();
			onFailure("", new RootNetBean());
			return;
		}
		onSuccessN(rawJsonResponse, dataList);

	}

	/**
	 * The envelope is parsed as CommonResult. The real payload type comes from getTListClass().
	 */
	@Override
	public Class<CommonResult> getTClass() {
		return CommonResult.class;
	}
}
