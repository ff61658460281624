/*
 * MD5 of a string's bytes in a given charset, returned as 32 lowercase hex characters.
 */
package com.callatra.sdk.lib.core.encode;

import java.security.MessageDigest;

/**
 * MD5摘要工具
 */
public class MD5Helper {

	/**
	 * 计算字符串的MD5，返回小写十六进制
	 */
	public static String md5Str(String content, String charset) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(charset));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// Masking stops sign extension, so byte -1 prints as ff, and %02x pads 10 to 0a.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
