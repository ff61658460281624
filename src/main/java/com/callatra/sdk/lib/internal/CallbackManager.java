/*
 * Keeps callbacks in a static map under increasing ids, so worker threads can report results later
 * by id alone. dispatch posts to the main looper and removes the entry there, so a second dispatch
 * for the same id does nothing.
 */
package com.callatra.sdk.lib.internal;

import android.os.Handler;
import android.os.Looper;

import com.callatra.sdk.lib.IAppCenterCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 回调管理：登记回调得到编号，按编号在主线程派发结果，派发顺序即调用顺序
 */
public class CallbackManager {

	private static final Map<Long, IAppCenterCallback<String>> callbacks = new HashMap<Long, IAppCenterCallback<String>>();
	/**
	 * Starts at 0 and is incremented before use, so the first id is 1; the int ids are widened to
	 * the long keys.
	 */
	private static int nextId = 0;

	public static synchronized int addCallback(IAppCenterCallback<String> callback) {
		nextId++;
		callbacks.put((long) nextId, callback);
		return nextId;
	}

	public static synchronized IAppCenterCallback<String> removeCallback(long id) {
		return callbacks.remove(id);
	}

	/**
	 * 在主线程把结果交给回调，回调只派发一次
	 */
	public static void dispatch(final int id, final int code, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				IAppCenterCallback<String> callback = removeCallback(id);
				if (callback != null) {
					callback.onFinished(code, msg);
				}
			}
		});
	}
}
