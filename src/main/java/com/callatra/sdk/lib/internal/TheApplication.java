/*
 * Application subclass whose onCreate runs once per process, initializing the AppLog analytics SDK
 * and then attaching fixed custom header fields (level and gender) to its reported data.
 */
package com.callatra.sdk.lib.internal;

import android.app.Application;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;

import java.util.HashMap;

public class TheApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		InitConfig config = new InitConfig("YOUR_APP_ID", "今日头条测试-01");
		config.setUriConfig(0);
		AppLog.setEnableLog(false);
		AppLog.init(this, config);
		HashMap<String, Object> header = new HashMap<String, Object>();
		header.put("level", 8);
		header.put("gender", "female");
		AppLog.setHeaderInfo(header);
	}
}
