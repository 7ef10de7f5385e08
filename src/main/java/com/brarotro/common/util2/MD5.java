/*
 * Hashes text to an MD5 hex string.
 */
package com.brarotro.common.util2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5 {

	/**
	 * @return 32 位小写十六进制摘要
	 */
	public static String getMD5(String text) throws NoSuchAlgorithmException {
		byte[] bytes;
		try {
			bytes = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform's default charset.
			bytes = text.getBytes();
		}
		byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// Masking with 0xff turns a negative byte into 0 to 255, so each byte prints as two
			// digits: -1 becomes ff.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
