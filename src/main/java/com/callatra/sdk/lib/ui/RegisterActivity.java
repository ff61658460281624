/*
 * Registration screen: the button reads the account and password fields and calls
 * PlatformSDK.register. On code 0 it starts a login through PlatformSDK, and on any other code it
 * shows a failure toast.
 */
package com.callatra.sdk.lib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.callatra.sdk.lib.IAppCenterCallback;
import com.callatra.sdk.lib.internal.PlatformSDK;

public class RegisterActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtils.layout(this, "skl_activity_register"));
		findViewById(RUtils.id(this, "reg_btn_register")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The fields are read at click time with no local checks, so empty strings go straight to
		// register.
		String ac = ((EditText) findViewById(RUtils.id(this, "reg_et_account"))).getText().toString();
		String ps = ((EditText) findViewById(RUtils.id(this, "reg_et_password"))).getText().toString();
		PlatformSDK.getInstance().register(ac, ps, 0, new IAppCenterCallback<String>() {
			@Override
			public void onFinished(int code, String body) {
				if (code == 0) {
					// 注册成功后直接登录，进入选择账号
					PlatformSDK.getInstance().login(RegisterActivity.this, 0);
				} else {
					// The screen stays open on failure, so the user can edit the fields and try
					// again.
					Toast.makeText(RegisterActivity.this, "注册失败！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
