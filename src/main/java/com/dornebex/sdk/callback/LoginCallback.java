package com.dornebex.sdk.callback;

public interface LoginCallback {
	// 成功时 result 为 {uid, token}，失败时为提示
	void onLoginCallback(boolean isSuccess, String result);
}
