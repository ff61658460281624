/*
 * Puts one button at the top left of the current game screen that shows the bound phone number and
 * opens the phone-binding screen when tapped. Repeated calls find the tagged button again and only
 * refresh its text, so the screen never gains a second button.
 */
package com.callatra.sdk.lib;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.callatra.sdk.lib.internal.PlatformSDK;
import com.callatra.sdk.lib.ui.PhoneActivity;

public class AppCenterSdk {

	private static final String TAG = "skl_float";

	// 悬浮按钮：游戏界面左上角显示绑定的手机号，点击打开绑定手机
	public static void showFloatWindow() {
		// The context last stored in PlatformSDK must be an Activity, or this cast fails.
		final Activity act = (Activity) PlatformSDK.getInstance().getContext();
		FrameLayout root = (FrameLayout) act.findViewById(android.R.id.content);
		Button btn = (Button) root.findViewWithTag(TAG);
		if (btn == null) {
			btn = new Button(act);
			btn.setTag(TAG);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					act.startActivity(new Intent(act, PhoneActivity.class));
				}
			});
			root.addView(btn, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
		}
		btn.setText(PlatformSDK.getInstance().getPhone());
	}
}
