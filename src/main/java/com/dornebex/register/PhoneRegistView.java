/*
 * Registration form with phone-number texts; submission is inherited, so the phone number is sent
 * as the name field.
 */
package com.dornebex.register;

import android.content.Context;

// 手机号注册：以手机号作为账号
public class PhoneRegistView extends RegistView {
	public PhoneRegistView(Context context) {
		super(context);
	}

	@Override
	protected String[] getTexts() {
		return new String[] {"手机号注册", "密码至少6位", "请输入手机号", "请输入密码"};
	}
}
