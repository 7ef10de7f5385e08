// Stand-in for the old Bmob v3 SDK's BmobFile: an uploaded file's name and the URL that loads it.
package cn.bmob.v3.datatype;

import java.io.Serializable;

public class BmobFile implements Serializable {

	private final String filename;
	private final String url;

	public BmobFile(String filename, String url) {
		this.filename = filename;
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return filename + " " + url;
	}
}
