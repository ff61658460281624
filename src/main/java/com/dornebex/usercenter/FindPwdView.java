/*
 * Two-text form: title and contact notice only, so no inputs show, OK is hidden and close
 * dismisses.
 */
package com.dornebex.usercenter;

import android.content.Context;

import com.dornebex.base.FormDialogView;

public class FindPwdView extends FormDialogView {
	public FindPwdView(Context context) {
		super(context);
	}

	@Override
	protected String[] getTexts() {
		return new String[] {"忘记密码", "请联系客服，核实身份后为您重置密码"};
	}
}
