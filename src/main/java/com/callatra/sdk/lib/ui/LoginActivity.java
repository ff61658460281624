/*
 * Shows a login form whose fields are prefilled from the user held by PlatformSDK, checks only the
 * password length, and passes the credentials to PlatformSDK.login. The login callback routes on
 * its status code: 0 opens CertActivity when the user's idstate is -1, always opens
 * SelectAccountActivity, closes this screen and shows the floating window, while 203, 204 and
 * other codes show a toast. The links open RegisterActivity or ForgetActivity and finish this
 * screen, and a second register control calls PlatformSDK.register with empty credentials and logs
 * in on success.
 */
package com.callatra.sdk.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.callatra.sdk.lib.AppCenterSdk;
import com.callatra.sdk.lib.IAppCenterCallback;
import com.callatra.sdk.lib.common.SkylineUser;
import com.callatra.sdk.lib.core.transmit.SDKResponse;
import com.callatra.sdk.lib.internal.PlatformSDK;

public class LoginActivity extends Activity implements View.OnClickListener{

	private Context mContext;
	private Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Resource lookups through RUtils use the application context, while mActivity keeps the
		// activity for the anonymous callbacks that start activities.
		mContext = this.getApplication();
		mActivity = this;
		setContentView(RUtils.layout(mContext, "skl_activity_login"));
		Button btn=findViewById(RUtils.id(mContext, "login_btn_login"));
		btn.setOnClickListener(this);
		// btn is reused for the second register control, so the hide in the account check below
		// applies to that control, not to the login button.
		btn=findViewById(RUtils.id(mContext, "login_tv_register2"));
		btn.setOnClickListener(this);
		
		TextView tv=findViewById(RUtils.id(mContext, "login_tv_register"));		
		tv.setOnClickListener(this);
		// When PlatformSDK.hidestate is 1, the first register link is removed from the layout
		// entirely.
		if(PlatformSDK.hidestate==1){
			tv.setVisibility(View.GONE);
		}
		tv=findViewById(RUtils.id(mContext, "login_tv_forgetpassword"));
		tv.setOnClickListener(this);
		SkylineUser user=PlatformSDK.getInstance().getUser();
		// A stored account fills the username field and hides the second register control; a null
		// account leaves both as inflated.
		if (user.getAccount()!=null){
			EditText editbox = findViewById(RUtils.id(mContext, "login_et_username"));
			editbox.setText(user.getAccount());
			btn.setVisibility(View.GONE);
		}
		if (user.getPassword()!=null){
			EditText editbox = findViewById(RUtils.id(mContext, "login_et_password"));

			editbox.setText(user.getPassword());			
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == RUtils.id(mContext, "login_btn_login")) {
			EditText editbox = findViewById(RUtils.id(mContext, "login_et_username"));
			String account = editbox.getText().toString();

			editbox = findViewById(RUtils.id(mContext, "login_et_password"));
			String password = editbox.getText().toString();
			// Only the password is checked, so an empty account still reaches login. The length
			// counts chars and 6 to 16 inclusive passes: 5 is rejected and 16 is accepted.
			if (password.isEmpty()) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (password.length() < 6|| password.length() > 16) {
				Toast.makeText(this, "请输入6-16位密码", Toast.LENGTH_SHORT).show();
				return;
			}
			PlatformSDK.getInstance().login(account, password, null, new IAppCenterCallback<String>() {
				@Override
				public void onFinished(int statusCode, String body) {
					// The body is parsed for every status, but its info is read only in the
					// default case.
					SDKResponse res = JSON.toJavaObject(JSON.parseObject(body),SDKResponse.class);
					switch (statusCode) {
					case 0:
						// With idstate -1, CertActivity is started and SelectAccountActivity is
						// started right after it, so both are launched in that order before this
						// screen finishes.
						if (PlatformSDK.getInstance().getUser().getIdstate()==-1){
							Intent intent = new Intent(mActivity, CertActivity.class);
							mActivity.startActivity(intent);
						}
						mActivity.startActivity(new Intent(mActivity, SelectAccountActivity.class));
						mActivity.finish();
						
						AppCenterSdk.showFloatWindow();
						break;
					case 203:
						Toast.makeText(LoginActivity.this, "账号错误！", Toast.LENGTH_SHORT).show();
						break;
					case 204:
						Toast.makeText(LoginActivity.this, "密码错误！", Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(LoginActivity.this, res.getInfo(), Toast.LENGTH_SHORT).show();
						break;
					}
				}
			});
			
		}else if(id == RUtils.id(mContext, "login_tv_register")){
			Intent intent = new Intent(mActivity, RegisterActivity.class);
			intent.putExtra("RegisterActivity.info", "detail");
			mActivity.startActivity(intent);
			mActivity.finish();
		}
		else if(id == RUtils.id(mContext, "login_tv_forgetpassword")){
			Intent intent = new Intent(mActivity, ForgetActivity.class);
			mActivity.startActivity(intent);
			mActivity.finish();
		}else if (id == RUtils.id(mContext, "login_tv_register2")){
			// Both credentials are empty strings; register gets them with the flag 1, and only
			// status 0 leads on to the login call with mActivity and 0.
			String ac= "";
			String ps= "";
			Log.d("SDK", "account:" + ac+";password:"+ps);
			PlatformSDK.getInstance().register(ac, ps, 1, new IAppCenterCallback<String>() {
				@Override
				public void onFinished(int statusCode, String body) {
					switch (statusCode) {
					case 0:						
						PlatformSDK.getInstance().login(mActivity,0);
						
						break;
					default:
						Toast.makeText(mActivity, "登陆失败！", Toast.LENGTH_LONG).show();
						break;
					}
				}
			});
		}
	}
}
