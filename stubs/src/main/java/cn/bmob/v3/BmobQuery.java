// Stand-in for the old Bmob v3 SDK's BmobQuery: finds the rows of the in-process cloud (BmobCloud)
// in the listener's class's table that equal every addWhereEqualTo value, sorted by the
// comma-separated fields of order ("-name" descending; a missing field leaves the stored order).
// The answer comes on the main thread.
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.FindListener;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BmobQuery<T> {

	private final Map<String, JsonElement> where = new LinkedHashMap<String, JsonElement>();
	private String order;

	public BmobQuery<T> addWhereEqualTo(String key, Object value) {
		where.put(key, BmobCloud.GSON.toJsonTree(value));
		return this;
	}

	public BmobQuery<T> order(String order) {
		this.order = order;
		return this;
	}

	/** The listener must be a subclass naming T (new FindListener<Course>() {...}). */
	@SuppressWarnings("unchecked")
	public void findObjects(Context context, final FindListener<T> listener) {
		Class<T> type = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
				.getActualTypeArguments()[0];
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement row : BmobCloud.rows(context, BmobCloud.table(type))) {
			if (matches(row.getAsJsonObject())) {
				found.add(row.getAsJsonObject());
			}
		}
		if (order != null) {
			Collections.sort(found, this::compareRows);
		}
		final List<T> result = new ArrayList<T>();
		for (JsonObject row : found) {
			result.add(BmobCloud.GSON.fromJson(row, type));
		}
		BmobCloud.post(() -> listener.onSuccess(result));
	}

	private boolean matches(JsonObject row) {
		for (Map.Entry<String, JsonElement> entry : where.entrySet()) {
			JsonElement value = row.has(entry.getKey()) ? row.get(entry.getKey()) : JsonNull.INSTANCE;
			if (!value.equals(entry.getValue())) {
				return false;
			}
		}
		return true;
	}

	/** Compares by the order fields in turn; the sort is stable, so equal rows keep their order. */
	private int compareRows(JsonObject a, JsonObject b) {
		for (String field : order.split(",")) {
			String name = field.trim();
			boolean descending = name.startsWith("-");
			if (descending) {
				name = name.substring(1);
			}
			int c = compare(a.get(name), b.get(name));
			if (c != 0) {
				return descending ? -c : c;
			}
		}
		return 0;
	}

	private static int compare(JsonElement a, JsonElement b) {
		boolean aSet = a != null && a.isJsonPrimitive();
		boolean bSet = b != null && b.isJsonPrimitive();
		if (!aSet || !bSet) {
			return Boolean.compare(aSet, bSet);
		}
		JsonPrimitive pa = a.getAsJsonPrimitive();
		JsonPrimitive pb = b.getAsJsonPrimitive();
		if (pa.isNumber() && pb.isNumber()) {
			return Double.compare(pa.getAsDouble(), pb.getAsDouble());
		}
		return pa.getAsString().compareTo(pb.getAsString());
	}
}
