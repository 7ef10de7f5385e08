/*
 * Walks a server XML reply with Android's pull parser. For each opening tag, it stores the trimmed
 * text that follows, keyed by the tag name. Any parse error is printed and ends the walk early.
 */
package com.brarotro.common.net;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务器 XML 报文的解析
 */
public class HttpDataRecUtil {

	/**
	 * 把报文中每个只含文本的元素读成 名字→文本；报文为空或无法解析时返回已读到的部分
	 */
	public static Map<String, String> xmlDataToMap(String xml) {
		Map<String, String> map = new HashMap<String, String>();
		if (xml == null) {
			return map;
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			String name = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					name = parser.getName();
				} else if (event == XmlPullParser.TEXT && name != null) {
					// When a tag name repeats, the last text read replaces the earlier one.
					map.put(name, parser.getText().trim());
				} else if (event == XmlPullParser.END_TAG) {
					// Clearing the name on a closing tag stops text after it, such as whitespace
					// between elements, from being stored under the element that just closed.
					name = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
