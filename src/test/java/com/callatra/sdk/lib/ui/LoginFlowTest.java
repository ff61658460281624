/*
 * Robolectric tests that drive the login screens by typing and clicking: validation messages, a
 * successful login through account selection and certification back to the game, the float window,
 * the heartbeat task, and the quick-register, register and forgot-password routes. The Ui helpers
 * open the next activity and check toasts.
 */
package com.callatra.sdk.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.callatra.sdk.lib.AppCenterSdk;
import com.callatra.sdk.lib.SdkHarness;
import com.callatra.sdk.lib.SdkHarness.Answer;
import com.callatra.sdk.lib.internal.PlatformSDK;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** doLogin and the login screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
	private final PlatformSDK sdk = PlatformSDK.getInstance();

	private void submit(Activity login, String account, String password) {
		Ui.type(login, "login_et_username", account);
		Ui.type(login, "login_et_password", password);
		Ui.click(login, "login_btn_login");
	}

	@Test
	public void loginChecksAndEntersTheGame() throws Exception {
		Activity game = SdkHarness.startGame();
		Answer listener = new Answer();
		sdk.doLogin(game, listener);
		LoginActivity login = Ui.open(LoginActivity.class);
		// Empty fields report the password prompt, and a five-character password the 6-16 length
		// rule; only then does the server judge account and password.
		submit(login, "", "");
		Ui.toast("请输入密码");
		submit(login, "", "abcde");
		Ui.toast("请输入6-16位密码");
		submit(login, "nobody", "secret12");
		Ui.toast("账号错误！");
		submit(login, "player1", "secret13");
		Ui.toast("密码错误！");
		submit(login, "player1", "secret12");

		SelectAccountActivity select = Ui.open(SelectAccountActivity.class);
		// A correct login closes the login screen and opens account selection.
		assertTrue(login.isFinishing());
		// player1 is not certified (idstate -1)
		CertActivity cert = Ui.open(CertActivity.class);
		Ui.click(cert, "skl_btn");
		assertTrue(cert.isFinishing());

		// the float window over the game shows the phone, once, and opens PhoneActivity
		ViewGroup root = game.findViewById(android.R.id.content);
		int children = root.getChildCount();
		// Showing the float window again adds no view to the game's content; the existing button
		// shows the phone and opens PhoneActivity.
		AppCenterSdk.showFloatWindow();
		assertEquals(children, root.getChildCount());
		Button fw = root.findViewWithTag("skl_float");
		assertEquals(sdk.getPhone(), fw.getText().toString());
		fw.performClick();
		Ui.open(PhoneActivity.class);

		assertEquals("player1", Ui.text(select, "skl_text"));
		Ui.click(select, "skl_btn");
		// Only after the selection button does the listener get JSON with the current user's game
		// account id and token.
		JSONObject given = JSON.parseObject(listener.await().msg);
		assertEquals(sdk.getUser().getGameAccountId(), given.getString("accountid"));
		assertEquals(sdk.getUser().getGameAccessToken(), given.getString("accesstoken"));
		assertTrue(select.isFinishing());

		// the heartbeat task sends /auth/keep while logged in and in front
		Constructor<?> task = Class.forName(PlatformSDK.class.getName() + "$KeepAliveTask").getDeclaredConstructors()[0];
		task.setAccessible(true);
		((Runnable) task.newInstance(sdk)).run();
		assertEquals(1, SdkHarness.server.callatra.keeps(given.getString("accesstoken")));
	}

	@Test
	public void quickRegisterRegisterAndForget() throws Exception {
		Activity game = SdkHarness.startGame();
		sdk.doLogin(game, new Answer());
		LoginActivity login = Ui.open(LoginActivity.class);
		// The quick register link goes straight to account selection.
		Ui.click(login, "login_tv_register2");
		Ui.open(SelectAccountActivity.class);

		sdk.doLogin(game, new Answer());
		login = Ui.open(LoginActivity.class);
		Ui.click(login, "login_tv_register");
		RegisterActivity reg = Ui.open(RegisterActivity.class);
		// The full register form leads to account selection after submit.
		Ui.type(reg, "reg_et_account", "uitester");
		Ui.type(reg, "reg_et_password", "uipass12");
		Ui.click(reg, "reg_btn_register");
		Ui.open(SelectAccountActivity.class);

		sdk.doLogin(game, new Answer());
		login = Ui.open(LoginActivity.class);
		Ui.click(login, "login_tv_forgetpassword");
		// The forgot-password screen's button returns to the login screen.
		Ui.click(Ui.open(ForgetActivity.class), "skl_btn");
		Ui.open(LoginActivity.class);
	}
}
