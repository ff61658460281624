/*
 * Password change form with three inputs, account, old and new password, sent as name, pwd and
 * newpwd.
 */
package com.dornebex.usercenter;

import android.content.Context;

import com.dornebex.base.FormDialogView;
import com.dornebex.util.HttpUtil;
import com.dornebex.util.ToastUtil;

public class ModifyPwdView extends FormDialogView {
	public ModifyPwdView(Context context) {
		super(context);
	}

	@Override
	protected String[] getTexts() {
		return new String[] {"修改密码", "新密码至少6位", "请输入账号", "请输入原密码", "请输入新密码"};
	}

	@Override
	protected void onOk() {
		HttpUtil.post("/dornebex/modifypwd", (code, msg, data) -> {
			// The server message, or the default network-error text, is toasted in every case;
			// only code 0 closes the form.
			ToastUtil.show(getViewContext(), msg);
			if (code == 0) {
				dismissDialogView();
			}
		}, "name", text(0), "pwd", text(1), "newpwd", text(2));
	}
}
