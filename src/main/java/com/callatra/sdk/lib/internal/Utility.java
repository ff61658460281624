/*
 * Reads the integer code field from a JSON response string with fastjson.
 */
package com.callatra.sdk.lib.internal;

import com.alibaba.fastjson.JSON;

public class Utility {

	/**
	 * 取响应数据中的code
	 */
	public static int getResponseCode(String transdata) {
		return JSON.parseObject(transdata).getIntValue("code");
	}
}
