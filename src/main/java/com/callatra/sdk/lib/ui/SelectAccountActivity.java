/*
 * Shows the current user's account, and the button chains two PlatformSDK calls: createAccount,
 * then access with the gameaccountid taken from createAccount's JSON body. The screen closes only
 * when both calls return code 0. A nonzero code at either step shows a failure toast and leaves
 * the screen open.
 */
package com.callatra.sdk.lib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.callatra.sdk.lib.IAppCenterCallback;
import com.callatra.sdk.lib.internal.PlatformSDK;

public class SelectAccountActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtils.layout(this, "skl_activity_text"));
		// Read once at creation and held as final, so the click handler sends the same account
		// that is shown.
		final String account = PlatformSDK.getInstance().getUser().getAccount();
		((TextView) findViewById(RUtils.id(this, "skl_title"))).setText("选择账号");
		((TextView) findViewById(RUtils.id(this, "skl_text"))).setText(account);
		Button btn = findViewById(RUtils.id(this, "skl_btn"));
		btn.setText("进入游戏");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 先关联游戏账号，再授权，授权结果通知doLogin的回调
				PlatformSDK.getInstance().createAccount(account, new IAppCenterCallback<String>() {
					@Override
					public void onFinished(int code, String body) {
						if (code != 0) {
							fail();
							return;
						}
						// Reached only on code 0; the body must then be JSON, or parsing fails
						// here.
						String id = JSON.parseObject(body).getString("gameaccountid");
						PlatformSDK.getInstance().access(id, new IAppCenterCallback<String>() {
							@Override
							public void onFinished(int code, String body) {
								if (code == 0)
									finish();
								else
									fail();
							}
						});
					}
				});
			}
		});
	}

	private void fail() {
		Toast.makeText(this, "进入游戏失败！", Toast.LENGTH_SHORT).show();
	}
}
