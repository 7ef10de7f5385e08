/*
 * Parses a weekly schedule whose "days" value is either an object keyed by date or an empty array.
 * sendParse, called from the base parseResponse on the cleaned tree, fills allDaysLessionBeans
 * with seven lists, one per day from startDate. onSuccess then maps the "days" object to
 * CommonResult for onSuccessN, and hands over the base-parsed response instead when org.json
 * cannot read it.
 */
package app.sydalia.com.lessionadd.net;

import android.content.Context;

import app.sydalia.com.lessionadd.bean.CommonResult;
import app.sydalia.com.lessionadd.bean.LessionBean;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取每周课程的解析类
 * 与普通接口不同的时候，每天的日程有可能是空数组
 *
 */
public abstract class NetWeekCourseOper  extends BaseNetJsonOper<CommonResult> {

    private Date startDate;

    public NetWeekCourseOper(Context context, Date startDate) {
        super(context);
        this.startDate = startDate;
    }

    public String getArrayString() {
        return "days";
    }

    public List<List<LessionBean>> allDaysLessionBeans;

    protected abstract String replaceEmpty(String json);

    @Override
    public void sendParse(JsonObject orginJsonData) {
        super.sendParse(orginJsonData);
        // These lines are outside the try: a missing errno or "data" (the base parser strips an
        // empty "data") throws into parseResponse's catch, which leaves the bean null and leads to
        // onFailure.
        JsonElement errno = orginJsonData.get("errno");
        JsonObject data = orginJsonData.get("data").getAsJsonObject();
        // Only errno "0" rebuilds the lists; any other code leaves allDaysLessionBeans as it was,
        // null at first.
        if ("0".equals(errno.getAsString())) {
            JsonObject keyJsonObject = null;
            try {
                // An empty "days" array counts as an empty object, so all seven days come out
                // empty. A missing "days" key throws here and leaves an empty outer list rather
                // than seven entries.
                if (data.get("days").isJsonArray()) {
                    keyJsonObject = new JsonObject();
                } else {
                keyJsonObject = data.getAsJsonObject("days");
                }
            } catch (Exception e) {
                e.printStackTrace();
                allDaysLessionBeans = new ArrayList<>();
                return;
            }

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Gson gson = new Gson();

            allDaysLessionBeans = new ArrayList<>();

            Calendar now = Calendar.getInstance();
            for (int i = 0; i < 7; i++) {
                // The calendar is reset to startDate on every pass, so for i = 3 the key is
                // startDate plus three days in yyyy-MM-dd form.
                now.setTime(startDate);
                now.add(Calendar.DAY_OF_YEAR,i);

                // A date key absent from "days" gives null, and Gson maps null to a null list,
                // replaced just below by an empty one.
                JsonArray dataJsonArray = keyJsonObject.getAsJsonArray(dateFormat.format(now.getTime()));
                List<LessionBean> dayList = gson.fromJson(dataJsonArray, new TypeToken<List<LessionBean>>() {
                }.getType());
                if (dayList == null) {
                    dayList = new ArrayList<LessionBean>();
                }
                allDaysLessionBeans.add(dayList);
            }

        }

    }
    /**
     * 解析成功
     *
     * @param commonResult 解析成功所产生的对象
     */
    public abstract void onSuccessN(String rawJsonResponse, CommonResult commonResult);

    public void onSuccess(String rawJsonResponse, CommonResult response) {
        try {


            // The same empty-array to object swap lets getJSONObject read "days"; only
            // JSONException uses the fallback, so other exceptions from Gson propagate.
            JSONObject jData = (JSONObject) new JSONObject(getOrginJsonString().replace("\"days\":[]","\"days\":{}")).get("data");
            JSONObject jsonArray = jData.getJSONObject(getArrayString());

            Gson gson = new Gson();
            JsonParser jsonParser = new JsonParser();
            String json = jsonArray.toString();

            json = replaceEmpty(json);
            CommonResult yourClass = (CommonResult) gson.fromJson(json, getTListClass());
            onSuccessN(rawJsonResponse, yourClass);

        } catch (JSONException e) {
            e.printStackTrace();
            onSuccessN(rawJsonResponse, response);
        }

    }

    public Class<CommonResult> getTListClass() {
        return CommonResult.class;
    }

    @Override
    public Class<CommonResult> getTClass() {
        return CommonResult.class;
    }



}
