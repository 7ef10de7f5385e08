// Stand-in for the old Bmob v3 SDK's BmobUpdateListener (app update check); BmobUpdateAgent finds
// no update, so it is never told anything.
package cn.bmob.v3.listener;

import cn.bmob.v3.update.UpdateResponse;

public interface BmobUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
