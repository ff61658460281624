package com.bytedance.applog;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the analytics SDK: nothing is sent; it keeps what the application started it with.
 */
public class AppLog {
	public static boolean enableLog;
	public static InitConfig config;
	public static HashMap<String, Object> header;

	public static void setEnableLog(boolean enable) {
		enableLog = enable;
	}

	public static void init(Context context, InitConfig initConfig) {
		config = initConfig;
	}

	public static void setHeaderInfo(HashMap<String, Object> headerInfo) {
		header = headerInfo;
	}
}
