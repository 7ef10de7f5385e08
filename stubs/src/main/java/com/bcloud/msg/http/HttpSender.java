// Stand-in for the HttpSender SMS gateway client: a plain stand-in that calls no address. It keeps
// each message it is given (sent()) and answers as a gateway does: the time and status 0 (taken),
// then the message id.
package com.bcloud.msg.http;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HttpSender {

	private static final List<String> SENT = new ArrayList<String>();

	public static String batchSend(String uri, String account, String pswd, String mobiles, String content,
			boolean needstatus, String product, String extno) throws Exception {
		int id;
		synchronized (SENT) {
			SENT.add(mobiles + ": " + content);
			id = SENT.size();
		}
		String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		return time + ",0\n" + id;
	}

	/** The messages given so far, as "mobiles: content", oldest first. */
	public static List<String> sent() {
		synchronized (SENT) {
			return new ArrayList<String>(SENT);
		}
	}
}
