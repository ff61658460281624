/*
 * Singleton the game calls: login keeps the callback for retrieval through getCallBack and opens
 * the login dialog on the given activity, and exitGame asks for confirmation in an AlertDialog.
 */
package com.dornebex.sdk;

import android.app.Activity;
import android.app.AlertDialog;

import com.dornebex.login.LoginView;
import com.dornebex.manager.SHDialogManager;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.sdk.callback.LoginCallback;

// 游戏调用 SDK 的入口
public class SDKEntry {
	private static final SDKEntry instance = new SDKEntry();
	public boolean isLogined = false;
	private LoginCallback callBack;

	public static SDKEntry getSdkInstance() {
		return instance;
	}

	public LoginCallback getCallBack() {
		return callBack;
	}

	public void login(Activity activity, LoginCallback callback) {
		// Each call replaces the callback kept by the previous one.
		callBack = callback;
		SHDialogManager.getInstance().startDialogView(activity, LoginView.class);
	}

	public void exitGame(Activity activity, final ExitCallback callback) {
		// Only the exit button calls back, with true; cancel closes the alert without calling it.
		new AlertDialog.Builder(activity)
				.setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", (dialog, which) -> callback.onExit(true))
				.setNegativeButton("取消", null)
				.show();
	}
}
