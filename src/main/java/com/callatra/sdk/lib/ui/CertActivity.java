/*
 * Shows a screen that tells the user the account lacks real-name verification and should contact
 * support, using the shared text layout; its button only closes the screen.
 */
package com.callatra.sdk.lib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class CertActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtils.layout(this, "skl_activity_text"));
		((TextView) findViewById(RUtils.id(this, "skl_title"))).setText("实名认证");
		((TextView) findViewById(RUtils.id(this, "skl_text"))).setText("您的账号尚未实名认证，请联系客服完成认证");
		findViewById(RUtils.id(this, "skl_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
