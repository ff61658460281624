/*
 * Registration form: onOk posts the two inputs as name and password. On code 0 it stores them in
 * preferences, closes itself and opens the login dialog; otherwise it toasts the server message
 * and stays open.
 */
package com.dornebex.register;

import android.content.Context;

import com.dornebex.base.FormDialogView;
import com.dornebex.login.LoginView;
import com.dornebex.manager.SHDialogManager;
import com.dornebex.util.HttpUtil;
import com.dornebex.util.ToastUtil;

// 账号注册：成功后保存账号密码，重新打开登录界面自动登录
public class RegistView extends FormDialogView {
	public RegistView(Context context) {
		super(context);
	}

	@Override
	protected String[] getTexts() {
		return new String[] {"账号注册", "密码至少6位", "请输入账号", "请输入密码"};
	}

	@Override
	protected void onOk() {
		// Inputs are read here on the main thread, before the request starts, and captured for the
		// callback.
		final String name = text(0);
		final String pwd = text(1);
		HttpUtil.post("/dornebex/register", (code, msg, data) -> {
			if (code != 0) {
				ToastUtil.show(getViewContext(), msg);
				return;
			}
			// commit writes synchronously, so the values are stored before the login dialog is
			// created.
			getViewContext().getSharedPreferences("deepsea", Context.MODE_PRIVATE).edit()
					.putString("username", name)
					.putString("password", pwd)
					.putBoolean("pasteLoginToken", true)
					.commit();
			dismissDialogView();
			SHDialogManager.getInstance().startDialogView(getViewContext(), LoginView.class);
		}, "name", name, "pwd", pwd);
	}
}
