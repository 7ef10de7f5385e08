// Stand-in for the old Bmob v3 SDK's BmobUser: users of the in-process cloud (BmobCloud, table
// "_User"). signUp fails on a taken name, login on a wrong password; the logged-in user is kept in
// SharedPreferences, so it survives a restart, until logOut. Answers come on the main thread.
package cn.bmob.v3;

import android.content.Context;
import android.content.SharedPreferences;

import cn.bmob.v3.listener.SaveListener;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Unlike the Bmob SDK, whose signUp also logs the new user in and caches it locally, signUp here
 * only stores the row, so getCurrentUser gives null until login writes the user into the
 * "bmob_user" preferences.
 */
public class BmobUser extends BmobObject {

	static final int TAKEN = 202;
	static final int WRONG_LOGIN = 101;

	private String username;
	private String password;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void signUp(Context context, final SaveListener listener) {
		final boolean taken;
		synchronized (BmobCloud.class) {
			taken = find(context, username) != null;
			if (!taken) {
				saveRow(context);
			}
		}
		BmobCloud.post(() -> {
			if (taken) {
				listener.onFailure(TAKEN, "username '" + username + "' already taken.");
			} else {
				listener.onSuccess();
			}
		});
	}

	public void login(Context context, final SaveListener listener) {
		JsonObject user = find(context, username);
		JsonElement stored = user == null ? null : user.remove("password");
		final boolean ok = stored != null && stored.getAsString().equals(password);
		if (ok) {
			setObjectId(user.get("objectId").getAsString());
			current(context).edit().putString("user", user.toString()).commit();
		}
		BmobCloud.post(() -> {
			if (ok) {
				listener.onSuccess();
			} else {
				listener.onFailure(WRONG_LOGIN, "username or password incorrect.");
			}
		});
	}

	public static BmobUser getCurrentUser(Context context) {
		return getCurrentUser(context, BmobUser.class);
	}

	public static <T> T getCurrentUser(Context context, Class<T> type) {
		String json = current(context).getString("user", null);
		return json == null ? null : BmobCloud.GSON.fromJson(json, type);
	}

	public static void logOut(Context context) {
		current(context).edit().remove("user").commit();
	}

	private static JsonObject find(Context context, String username) {
		for (JsonElement row : BmobCloud.rows(context, "_User")) {
			JsonElement name = row.getAsJsonObject().get("username");
			if (name != null && name.getAsString().equals(username)) {
				return row.getAsJsonObject();
			}
		}
		return null;
	}

	private static SharedPreferences current(Context context) {
		return context.getSharedPreferences("bmob_user", Context.MODE_PRIVATE);
	}
}
