/*
 * Binds a phone number to the account with a code sent by the platform. Sending checks the number,
 * starts a 60-second cooldown on the send button and keeps the code and number from a successful
 * response. Binding needs the typed code and phone to match those kept values before
 * PlatformSDK.phone is called, and success stores the phone in PlatformSDK and closes the screen.
 * A daemon Timer started in onCreate ticks every second while the activity lives and is cancelled
 * in onDestroy.
 */
package com.callatra.sdk.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.callatra.sdk.lib.IAppCenterCallback;
import com.callatra.sdk.lib.internal.PlatformSDK;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneActivity extends Activity implements View.OnClickListener {
	private Context mContext;
	private Activity mActivity;
	private Button mBtn;
	private int mTime;
	private String mPhone;
	private String mVerifyCode;
	private Timer timer;
	/**
	 * Each tick only posts an empty message; the countdown state is changed by handler on its own
	 * thread.
	 */
	private class CountdownTask extends TimerTask{
		@Override
		public void run() {
			Message message = new Message();
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Ticks run from onCreate on, so at mTime 0 each tick just re-enables the button; after a send
	 * sets 60, the label counts 59 down to 1 and the button comes back at 0.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			mTime--;
			if (mTime<=0){
				mTime=0;
				mBtn.setText("获取验证码");
				mBtn.setEnabled(true);
			}
			else{
				mBtn.setText("重新获取（"+mTime+"s）");
				mBtn.setEnabled(false);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getApplication();
		mActivity = this;
		mPhone="";
		mVerifyCode="";
		mTime = 0;
		
		setContentView(RUtils.layout(mContext, "skl_activity_phone"));
		Button btn=findViewById(RUtils.id(mContext, "login_btn_login"));
		btn.setOnClickListener(this);
		btn=findViewById(RUtils.id(mContext, "login_btn_login2"));
		btn.setOnClickListener(this);
		// mBtn is the send-code button that the countdown drives.
		mBtn = btn;
		
		View viewBtn = findViewById(RUtils.id(mContext, "imageview_title_left"));
		viewBtn.setVisibility(View.VISIBLE);
		viewBtn.setOnClickListener(this);
		
		timer = new Timer(true);
		timer.schedule(new CountdownTask(), 0, 1000);
		}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == RUtils.id(mContext, "login_btn_login")) {
			EditText editbox = findViewById(RUtils.id(mContext, "login_et_password"));
			String pass = editbox.getText().toString();
			// Empty input is rejected first, so the initial empty mVerifyCode can never match and
			// binding needs a received code.
			if (pass.isEmpty()) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!pass.equals(mVerifyCode)) {
				Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
				return;
			}
			editbox = findViewById(RUtils.id(mContext, "login_et_1"));
			String ac = editbox.getText().toString();
			// The phone field must still hold the number the code was sent to; editing it
			// afterwards blocks binding.
			if (!ac.equals(mPhone)) {
				Toast.makeText(this, "手机不一致", Toast.LENGTH_SHORT).show();
				return;
			}

			PlatformSDK.getInstance().phone(ac, new IAppCenterCallback<String>() {
				@Override
				public void onFinished(int statusCode, String body) {
					switch (statusCode) {
					case 0:
						PlatformSDK.getInstance().setPhone(mPhone);
						System.out.println("reloadData："+"mPhone"+mPhone);
						Toast.makeText(PhoneActivity.this, "手机绑定成功！", Toast.LENGTH_SHORT).show();
						mActivity.finish();
						break;
					case 204:
						Toast.makeText(PhoneActivity.this, "绑定错误！", Toast.LENGTH_SHORT).show();
						break;	
					default:
						Toast.makeText(PhoneActivity.this, "绑定失败！", Toast.LENGTH_SHORT).show();
						break;
					}
				}
			});
		}    else if (id == RUtils.id(mContext, "login_btn_login2")) {
				EditText editbox = findViewById(RUtils.id(mContext, "login_et_1"));
				String ac = editbox.getText().toString();
				// Eleven digits with set prefixes: 13, 14 and 17 with any third digit, 15 with any
				// digit but 4, and 18 with 0 or 5 to 9. 13812345678 passes and 18112345678 fails.
				String REGEX_MOBILE = "^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
				if (ac.isEmpty()) {
					Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!ac.matches(REGEX_MOBILE)) {
					Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
					return;
				}
				mBtn.setEnabled(false);
				// The cooldown starts before the request returns and runs on even if sending
				// fails.
				mTime=60;
				
				PlatformSDK.getInstance().verifycode("", ac, new IAppCenterCallback<String>() {
					@Override
					public void onFinished(int statusCode, String body) {
						switch (statusCode) {
						case 0:
						    JSONObject obj;
						    // Invalid JSON or a body without verifycode leaves mVerifyCode and
						    // mPhone unchanged, yet the sent toast still shows.
						    try {
						         obj = new JSONObject(body);
						         mVerifyCode = obj.getString("verifycode");
						         mPhone = ac;
						    } catch (JSONException e) {

						    }
							Toast.makeText(PhoneActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
							
							break;
						case 2:
							// Status 2 shows the response body itself as the message.
							Toast.makeText(PhoneActivity.this, body, Toast.LENGTH_SHORT).show();
							break;
						default:
							Toast.makeText(PhoneActivity.this, "验证码发送失败！", Toast.LENGTH_SHORT).show();
							break;
						}
					}
				});
		} 	else if (id == RUtils.id(mContext, "imageview_title_left")) {
			mActivity.finish();
		}

		}


}
