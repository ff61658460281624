/*
 * Tracks whether the app is in the foreground: start and stop callbacks move one counter,
 * isForeground reports whether it is above zero, and the other callbacks do nothing.
 */
package com.callatra.sdk.lib.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 统计可见的activity数量，用于判断应用是否在前台
 */
public class SimpleActivityLifecycle implements Application.ActivityLifecycleCallbacks {

	/**
	 * Counts activities started and not yet stopped; it is only accurate if this callback is
	 * registered before the first activity starts.
	 */
	private int started = 0;

	public boolean isForeground() {
		return started > 0;
	}

	@Override
	public void onActivityStarted(Activity activity) {
		started++;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		started--;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
