/*
 * Each getInstance builds a new request bound to the activity; the query posts the uid and
 * reports, on the main thread, whether the server marked the user restricted.
 */
package com.dornebex.underAgeHealth;

import android.app.Activity;

import com.dornebex.util.HttpUtil;
import com.dornebex.util.ToastUtil;

// 防沉迷：向服务器查询该用户是否受限
public class UnderAgeRequest {
	private final Activity activity;

	private UnderAgeRequest(Activity activity) {
		this.activity = activity;
	}

	public static UnderAgeRequest getInstance(Activity activity) {
		return new UnderAgeRequest(activity);
	}

	//show 为 true 时，受限则提示服务器返回的说明
	public void requestShowUnderAgeView(String uid, final ILoginUnderAge callback, final boolean show) {
		HttpUtil.post("/dornebex/underage", (code, msg, data) -> {
			// Restricted only when the call succeeded and data.limit is true; any failure, with
			// code -1, counts as not restricted, and the callback runs once either way.
			boolean limit = code == 0 && data.optBoolean("limit");
			if (limit && show) {
				ToastUtil.show(activity, msg);
			}
			callback.isLoginLimit(limit);
		}, "uid", uid);
	}
}
