// Stand-in for the Bmob cloud behind the old Bmob v3 SDK: an in-process store, one JSON array of
// rows per table, kept in the app's SharedPreferences. The work runs at once on the caller's thread,
// so it has finished when the call returns; the answer is posted to the main looper, as the callers
// expect (under Robolectric a test runs the answers by idling the main looper).
package cn.bmob.v3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

public final class BmobCloud {

	static final Gson GSON = new Gson();

	private BmobCloud() {
	}

	/** Users of every BmobUser class share one table; other objects have one table per class. */
	static String table(Class<?> type) {
		return BmobUser.class.isAssignableFrom(type) ? "_User" : type.getSimpleName();
	}

	static synchronized JsonArray rows(Context context, String table) {
		String json = prefs(context).getString(table, null);
		return json == null ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
	}

	/** Stores the row under a new object id and answers that id. */
	static synchronized String insert(Context context, String table, JsonObject row) {
		String id = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
		row.addProperty("objectId", id);
		JsonArray rows = rows(context, table);
		rows.add(row);
		write(context, table, rows);
		return id;
	}

	/** Copies the given fields over the stored row; false when no row has that id. */
	static synchronized boolean update(Context context, String table, String id, JsonObject fields) {
		JsonArray rows = rows(context, table);
		JsonObject row = find(rows, id);
		if (row == null) {
			return false;
		}
		fields.remove("objectId");
		for (String key : fields.keySet()) {
			row.add(key, fields.get(key));
		}
		write(context, table, rows);
		return true;
	}

	static synchronized boolean delete(Context context, String table, String id) {
		JsonArray rows = rows(context, table);
		JsonObject row = find(rows, id);
		if (row == null) {
			return false;
		}
		rows.remove(row);
		write(context, table, rows);
		return true;
	}

	/** Runs an answer on the main thread. */
	public static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	private static JsonObject find(JsonArray rows, String id) {
		for (JsonElement row : rows) {
			JsonElement rowId = row.getAsJsonObject().get("objectId");
			if (id != null && rowId != null && id.equals(rowId.getAsString())) {
				return row.getAsJsonObject();
			}
		}
		return null;
	}

	private static void write(Context context, String table, JsonArray rows) {
		prefs(context).edit().putString(table, rows.toString()).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("bmob_cloud", Context.MODE_PRIVATE);
	}
}
