/*
 * Tells the user to contact support to recover a password, using the shared text layout; the
 * button reopens LoginActivity and closes this screen, so the user lands back at login.
 */
package com.callatra.sdk.lib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class ForgetActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtils.layout(this, "skl_activity_text"));
		((TextView) findViewById(RUtils.id(this, "skl_title"))).setText("找回密码");
		((TextView) findViewById(RUtils.id(this, "skl_text"))).setText("请联系客服找回密码");
		findViewById(RUtils.id(this, "skl_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 登录界面已关闭，返回时重新打开
				startActivity(new Intent(ForgetActivity.this, LoginActivity.class));
				// Finishing after the start keeps this screen out of the back stack.
				finish();
			}
		});
	}
}
