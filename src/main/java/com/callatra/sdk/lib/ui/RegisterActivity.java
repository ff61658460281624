package com.callatra.sdk.lib.ui;

import android.app.Activity;
import android.content.Intent;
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
		findViewById(RUtils.id(this, "imageview_title_left")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == RUtils.id(this, "imageview_title_left")) {
			// 返回登录界面
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		String ac = ((EditText) findViewById(RUtils.id(this, "reg_et_account"))).getText().toString();
		String ps = ((EditText) findViewById(RUtils.id(this, "reg_et_password"))).getText().toString();
		if (ac.isEmpty() || ps.length() < 6 || ps.length() > 16) {
			Toast.makeText(this, "请输入账号和6-16位密码", Toast.LENGTH_SHORT).show();
			return;
		}
		PlatformSDK.getInstance().register(ac, ps, 0, new IAppCenterCallback<String>() {
			@Override
			public void onFinished(int code, String body) {
				if (code == 0) {
					// 注册成功后直接登录，进入选择账号
					PlatformSDK.getInstance().login(RegisterActivity.this, 0);
				} else {
					Toast.makeText(RegisterActivity.this, "注册失败！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
