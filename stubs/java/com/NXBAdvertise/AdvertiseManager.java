package com.NXBAdvertise;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the advertising service's manager (an ad SDK told about each player login).
 * It only remembers the activity of the last login, so a test can see the call.
 */
public class AdvertiseManager {
	public static Activity lastLogin;

	public static AdvertiseManager defaultManager(Context context) {
		return new AdvertiseManager();
	}

	public void login(Activity activity) {
		lastLogin = activity;
	}
}
