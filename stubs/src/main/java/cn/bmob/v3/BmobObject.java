// Stand-in for the old Bmob v3 SDK's BmobObject: an object of the in-process cloud (BmobCloud),
// stored in its class's table under an object id. Answers come on the main thread.
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.List;

public class BmobObject implements Serializable {

	static final int NOT_FOUND = 101;

	private String objectId;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	/** Stores this object as a new row and gives it the row's object id. */
	public void save(Context context, final SaveListener listener) {
		saveRow(context);
		BmobCloud.post(() -> listener.onSuccess());
	}

	public void update(Context context, final String objectId, final UpdateListener listener) {
		final boolean found = BmobCloud.update(context, BmobCloud.table(getClass()), objectId, toRow());
		BmobCloud.post(() -> {
			if (found) {
				listener.onSuccess();
			} else {
				listener.onFailure(NOT_FOUND, "object not found for " + objectId);
			}
		});
	}

	public void delete(Context context, final DeleteListener listener) {
		final boolean found = BmobCloud.delete(context, BmobCloud.table(getClass()), objectId);
		BmobCloud.post(() -> {
			if (found) {
				listener.onSuccess();
			} else {
				listener.onFailure(NOT_FOUND, "object not found for " + objectId);
			}
		});
	}

	/** Saves every object of the list, each in its own class's table. */
	public void insertBatch(Context context, List<BmobObject> objects, final SaveListener listener) {
		for (BmobObject object : objects) {
			object.saveRow(context);
		}
		BmobCloud.post(() -> listener.onSuccess());
	}

	/** Deletes every object of the list that is stored. */
	public void deleteBatch(Context context, List<BmobObject> objects, final DeleteListener listener) {
		for (BmobObject object : objects) {
			BmobCloud.delete(context, BmobCloud.table(object.getClass()), object.getObjectId());
		}
		BmobCloud.post(() -> listener.onSuccess());
	}

	void saveRow(Context context) {
		objectId = BmobCloud.insert(context, BmobCloud.table(getClass()), toRow());
	}

	JsonObject toRow() {
		return BmobCloud.GSON.toJsonTree(this).getAsJsonObject();
	}
}
