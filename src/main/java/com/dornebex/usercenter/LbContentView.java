/*
 * Read-only form showing the notice title and body taken from SDKSettings when the dialog is first
 * shown.
 */
package com.dornebex.usercenter;

import android.content.Context;

import com.dornebex.base.FormDialogView;
import com.dornebex.util.SDKSettings;

public class LbContentView extends FormDialogView {
	public LbContentView(Context context) {
		super(context);
	}

	@Override
	protected String[] getTexts() {
		return new String[] {SDKSettings.lb_title, SDKSettings.lb_content};
	}
}
