// Stand-in for the Bmob file SDK's UploadListener: told on the main thread of an upload's progress
// and its file, or of its error.
package com.bmob.btp.callback;

import cn.bmob.v3.datatype.BmobFile;

public abstract class UploadListener {

	public abstract void onSuccess(String fileName, String url, BmobFile file);

	public abstract void onProgress(int progress);

	public abstract void onError(int statusCode, String msg);
}
