// Stand-in for the Bmob file SDK's BmobProFile: upload copies the file into the app's own storage
// (files/bmob_files) and answers, on the main thread, a BmobFile whose file: URL loads the copy.
package com.bmob;

import android.content.Context;
import android.net.Uri;

import cn.bmob.v3.BmobCloud;
import cn.bmob.v3.datatype.BmobFile;

import com.bmob.btp.callback.UploadListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

public class BmobProFile {

	static final int UPLOAD_FAILED = 9015;

	private final Context context;

	private BmobProFile(Context context) {
		this.context = context;
	}

	public static BmobProFile getInstance(Context context) {
		return new BmobProFile(context.getApplicationContext());
	}

	public void upload(String path, final UploadListener listener) {
		File source = new File(path);
		final String name = UUID.randomUUID().toString().replace("-", "") + "_" + source.getName();
		File copy = new File(new File(context.getFilesDir(), "bmob_files"), name);
		try {
			copy.getParentFile().mkdirs();
			Files.copy(source.toPath(), copy.toPath());
		} catch (final IOException e) {
			BmobCloud.post(() -> listener.onError(UPLOAD_FAILED, "upload failed: " + e));
			return;
		}
		final BmobFile file = new BmobFile(name, Uri.fromFile(copy).toString());
		BmobCloud.post(() -> {
			listener.onProgress(100);
			listener.onSuccess(name, file.getUrl(), file);
		});
	}
}
