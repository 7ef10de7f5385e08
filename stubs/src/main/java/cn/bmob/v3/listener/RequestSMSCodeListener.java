// Stand-in for the old Bmob v3 SDK's RequestSMSCodeListener: told on the main thread the SMS id,
// or the error.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class RequestSMSCodeListener {

	public abstract void done(Integer smsId, BmobException ex);
}
