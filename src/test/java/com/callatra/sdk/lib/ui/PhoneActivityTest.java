/*
 * Registers and logs in a fresh account, then walks PhoneActivity's phone-binding flow through the
 * toasts it shows. An empty or malformed number gets no code. A valid one disables the button and
 * starts a countdown. Binding needs the code that was sent and the number it was sent to. Last,
 * destroying the activity must end its countdown thread.
 */
package com.callatra.sdk.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Button;

import com.callatra.sdk.lib.SdkHarness;
import com.callatra.sdk.lib.SdkHarness.Answer;
import com.callatra.sdk.lib.internal.PlatformSDK;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Binding a phone number. */
@RunWith(RobolectricTestRunner.class)
public class PhoneActivityTest {

	@Test
	public void bindsThePhoneWithTheServerCode() throws Exception {
		PlatformSDK sdk = PlatformSDK.getInstance();
		SdkHarness.startGame();
		Answer reg = new Answer();
		sdk.register("phoneuser", "phonepw1", 0, reg);
		reg.await();
		Answer in = new Answer();
		sdk.login("phoneuser", "phonepw1", null, in);
		assertEquals(0, (int) in.await().code);

		// Snapshot of the threads before the screen opens, so the final check looks only at timer
		// threads this screen started.
		Set<Thread> threads = Thread.getAllStackTraces().keySet();
		ActivityController<PhoneActivity> screen = Robolectric.buildActivity(PhoneActivity.class).setup();
		PhoneActivity act = screen.get();
		Button get = (Button) Ui.view(act, "login_btn_login2");
		get.performClick();
		Ui.toast("请输入手机号");
		Ui.type(act, "login_et_1", "12345");
		get.performClick();
		Ui.toast("手机号不正确");
		Ui.type(act, "login_et_1", "13800138000");
		get.performClick();
		assertFalse(get.isEnabled());
		Ui.toast("验证码已发送");
		// "5\d" matches 50 to 59 seconds, showing the countdown has begun near its start.
		SdkHarness.await(() -> get.getText().toString().matches("重新获取（5\\ds）"));

		// once the countdown ends, a wrong number gets no code and keeps the checked one
		ReflectionHelpers.setField(act, "mTime", 1);
		SdkHarness.await(get::isEnabled);
		Ui.type(act, "login_et_1", "12345");
		get.performClick();
		Ui.toast("手机号不正确");
		Ui.type(act, "login_et_password", "wrong");
		Ui.click(act, "login_btn_login");
		Ui.toast("验证码错误");
		// Types the code the activity actually received, read from its field.
		Ui.type(act, "login_et_password", ReflectionHelpers.getField(act, "mVerifyCode"));
		Ui.type(act, "login_et_1", "12345");
		Ui.click(act, "login_btn_login");
		// The code is right but the number differs from the one it was sent to, so binding is
		// refused.
		Ui.toast("手机不一致");
		Ui.type(act, "login_et_1", "13800138000");
		Ui.click(act, "login_btn_login");
		Ui.toast("手机绑定成功！");
		assertEquals("13800138000", sdk.getPhone());
		// closing the screen stops its countdown timer
		screen.pause().stop().destroy();
		// java.util.Timer threads are named "Timer-N" by default. The wait ends only when no new
		// one survives.
		SdkHarness.await(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> !threads.contains(t) && t.getName().startsWith("Timer-")));
	}
}
