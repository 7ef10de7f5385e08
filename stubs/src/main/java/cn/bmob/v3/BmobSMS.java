// Stand-in for the old Bmob v3 SDK's BmobSMS: sends nothing; the cloud (BmobCloud, table "_SMS")
// records each request's number, text and send time and answers its SMS id on the main thread.
// The app checks the code itself; sentTexts lets a reader see what would have been sent.
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.RequestSMSCodeListener;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class BmobSMS {

	public static void requestSMS(Context context, String phone, String content, String sendTime,
			final RequestSMSCodeListener listener) {
		JsonObject sms = new JsonObject();
		sms.addProperty("mobilePhoneNumber", phone);
		sms.addProperty("content", content);
		sms.addProperty("sendTime", sendTime);
		final int smsId;
		synchronized (BmobCloud.class) {
			smsId = BmobCloud.rows(context, "_SMS").size() + 1;
			sms.addProperty("smsId", smsId);
			BmobCloud.insert(context, "_SMS", sms);
		}
		BmobCloud.post(() -> listener.done(smsId, null));
	}

	/** The texts asked for so far, oldest first. */
	public static List<String> sentTexts(Context context) {
		List<String> texts = new ArrayList<String>();
		for (JsonElement sms : BmobCloud.rows(context, "_SMS")) {
			texts.add(sms.getAsJsonObject().get("content").getAsString());
		}
		return texts;
	}
}
