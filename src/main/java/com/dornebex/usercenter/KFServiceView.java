/*
 * Read-only form showing support hours; with two texts the OK button is hidden and only close
 * acts.
 */
package com.dornebex.usercenter;

import android.content.Context;

import com.dornebex.base.FormDialogView;

public class KFServiceView extends FormDialogView {
	public KFServiceView(Context context) {
		super(context);
	}

	@Override
	protected String[] getTexts() {
		return new String[] {"客服服务", "客服在线时间：每天 9:00-22:00"};
	}
}
