/*
 * End-to-end tests of PlatformSDK against the stub server through SdkHarness: init restores the
 * last saved account and its settings, register and login store the account, password change, gift
 * exchange and logout, failure codes when requests fail, and opening the login and register
 * screens. Answer callbacks are awaited on the main looper.
 */
package com.callatra.sdk.lib.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.bytedance.applog.AppLog;
import com.callatra.sdk.lib.SdkHarness;
import com.callatra.sdk.lib.SdkHarness.Answer;
import com.callatra.sdk.lib.common.SkylineUser;
import com.callatra.sdk.lib.core.transmit.TransmitRequest;
import com.callatra.sdk.lib.ui.DialogActivity;
import com.callatra.sdk.lib.ui.RegisterActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformSDKTest {
	/**
	 * The SDK is a singleton, so the current user carries across calls within a test.
	 */
	private final PlatformSDK sdk = PlatformSDK.getInstance();

	private Answer login(String account, String password) throws Exception {
		Answer answer = new Answer();
		// Logs in with null as the third argument and waits until the answer arrives.
		sdk.login(account, password, null, answer);
		return answer.await();
	}

	@Test
	public void theApplicationStartsAnalytics() {
		// Robolectric builds the manifest's application class, which configures the analytics
		// logger's app id and level header at start-up.
		assertTrue(RuntimeEnvironment.getApplication() instanceof TheApplication);
		assertEquals("YOUR_APP_ID", AppLog.config.appId);
		assertEquals(8, AppLog.header.get("level"));
	}

	@Test
	public void initRestoresLastAccountReadsConfigAndConnects() throws Exception {
		// A first start opens the account table so rows can be inserted; the second start must
		// restore the most recently inserted account.
		SdkHarness.startGame();
		SkylineDB.getInstance().insertAccount("a1", "first", "p1");
		SkylineDB.getInstance().insertAccount("a2", "second", "p2");
		Activity game = SdkHarness.startGame();
		assertEquals("second", sdk.getUser().getAccount());
		assertEquals("p2", sdk.getUser().getPassword());
		// Channel and account ids, SDK name and tracking flag are fixed values the SDK takes up
		// during init.
		assertEquals(3, sdk.getChannelId());
		assertEquals(7, sdk.getAccountId());
		assertEquals("Callatra", PlatformSDK.sdkname);
		assertTrue(PlatformSDK.useTrackingIO);
		// a wrong app key fails the handshake
		try {
			// Characters 40 to 43 of the app key are overwritten, so the handshake's signature
			// check fails with a verify sign message.
			TransmitRequest.getInstance().init(SdkHarness.APP_ID, SdkHarness.server.host, "i", "ip", "utf-8",
					SdkHarness.server.callatra.appKey.substring(0, 40) + "AAAA" + SdkHarness.server.callatra.appKey.substring(44), 0);
			throw new AssertionError("wrong app key accepted");
		} catch (Exception expected) {
			assertTrue(expected.getMessage().contains("verify sign"));
		}
		// Re-initialising with the right key leaves the transmitter working for what follows.
		assertTrue(TransmitRequest.getInstance().init(SdkHarness.APP_ID, SdkHarness.server.host, "i", "ip", "utf-8",
				SdkHarness.server.callatra.appKey, 0));
	}

	@Test
	public void registerThenLoginSavesTheAccount() throws Exception {
		SdkHarness.startGame();
		Answer reg = new Answer();
		// Type 0 registers with the given name and password; type 1, in the next test, lets the
		// server make the account.
		sdk.register("alice", "alicepass", 0, reg);
		assertEquals(0, (int) reg.await().code);
		Answer answer = login("alice", "alicepass");
		assertEquals(0, (int) answer.code);
		SkylineUser user = sdk.getUser();
		// The login answer is JSON whose accesstoken the SDK keeps on the current user.
		assertEquals(JSON.parseObject(answer.msg).getString("accesstoken"), user.getAccessToken());
		assertNotNull(user.getAccountid());
		ArrayList<HashMap<String, Object>> acs = SkylineDB.getInstance().getAccounts();
		// Accounts come oldest first, so the newest login is the last entry.
		assertEquals("alice", acs.get(acs.size() - 1).get("account"));
	}

	@Test
	public void quickRegistrationGetsServerMadeAccount() throws Exception {
		SdkHarness.startGame();
		Answer reg = new Answer();
		sdk.register("", "", 1, reg);
		assertEquals(0, (int) reg.await().code);
		// Quick registration fills the current user with the server's account and a non-empty
		// password, which then log in.
		String password = sdk.getUser().getPassword();
		assertFalse(password.isEmpty());
		assertEquals(0, (int) login(sdk.getUser().getAccount(), password).code);
	}

	@Test
	public void passwordExchangeAndLogout() throws Exception {
		SdkHarness.startGame();
		Answer reg = new Answer();
		sdk.register("bob", "bobpass1", 0, reg);
		reg.await();
		login("bob", "bobpass1");
		Answer pw = new Answer();
		sdk.password("bobpass1", "bobpass2", pw);
		assertEquals(0, (int) pw.await().code);
		// After the change the old password is refused with 204 and the new one succeeds.
		assertEquals(204, (int) login("bob", "bobpass1").code);
		assertEquals(0, (int) login("bob", "bobpass2").code);

		Answer ex = new Answer();
		sdk.exchange("GIFT-AAAA-0010", ex);
		assertEquals(0, (int) ex.await().code);
		Answer again = new Answer();
		// The same gift code is accepted once; a second exchange is refused.
		sdk.exchange("GIFT-AAAA-0010", again);
		assertNotEquals(0, (int) again.await().code);

		sdk.logout();
		assertFalse(sdk.getUser().isIsLogged());
	}

	@Test
	public void aRequestThatFailsIsNoSuccess() throws Exception {
		SdkHarness.startGame();
		// With every request failing, register and login both answer -1 instead of throwing.
		SdkHarness.serverDown();
		Answer reg = new Answer();
		sdk.register("carol", "carolpw1", 0, reg);
		assertEquals(-1, (int) reg.await().code);
		assertEquals(-1, (int) login("player1", "secret12").code);
	}

	@Test
	public void loginWithFlagOneShowsTheAccountAndRegisterUIOpens() throws Exception {
		Activity game = SdkHarness.startGame();
		Application app = RuntimeEnvironment.getApplication();
		sdk.getUser().setAccount("player1");
		sdk.getUser().setPassword("secret12");
		// Flag 1 with a preset account finishes the game activity and starts DialogActivity with
		// code 1.
		sdk.login(game, 1);
		SdkHarness.await(() -> game.isFinishing());
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("code", 0));

		sdk.showRegisterUI(game);
		assertEquals(RegisterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
