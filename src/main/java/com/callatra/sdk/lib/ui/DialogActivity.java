/*
 * Shows the current user's account and password on the shared text layout. The title marks a
 * registration success when the intent's code extra is 1 and reads as account info otherwise; the
 * button only closes the screen.
 */
package com.callatra.sdk.lib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callatra.sdk.lib.common.SkylineUser;
import com.callatra.sdk.lib.internal.PlatformSDK;

public class DialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtils.layout(this, "skl_activity_text"));
		// If getUser returns null, building the text below throws NullPointerException.
		SkylineUser user = PlatformSDK.getInstance().getUser();
		// code 1：一键注册后提示保存账号密码
		((TextView) findViewById(RUtils.id(this, "skl_title"))).setText(
				getIntent().getIntExtra("code", 0) == 1 ? "注册成功，请牢记账号密码" : "账号信息");
		((TextView) findViewById(RUtils.id(this, "skl_text"))).setText(
				"账号：" + user.getAccount() + "\n密码：" + user.getPassword());
		Button btn = findViewById(RUtils.id(this, "skl_btn"));
		btn.setText("确定");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
