/*
 * Drives the pay screen the way a game does: player1 logs in, each order goes through
 * PlatformSDK.doPay, and the PayActivity it starts is built and checked for prices, coupon, wallet
 * and pay channel, then for the result code its listener gets. Every order shares the sdk
 * singleton's logged-in user and the back end's state, so the order of steps matters. The first
 * order spends the coupon, so the third finds none.
 */
package com.callatra.sdk.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.callatra.sdk.lib.SdkHarness;
import com.callatra.sdk.lib.SdkHarness.Answer;
import com.callatra.sdk.lib.common.OrderInfo;
import com.callatra.sdk.lib.internal.PlatformSDK;
import com.reyun.sdk.TrackingIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The pay screen against player1's discounts (90 x 95 %), wallet (5) and coupon (2). */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
	/**
	 * PlatformSDK is a singleton, so the login made in the test carries through every later doPay
	 * call.
	 */
	private final PlatformSDK sdk = PlatformSDK.getInstance();

	/**
	 * Starts an order with only a goods name and price set, builds the PayActivity the SDK
	 * started, and waits until its to-pay view can be found before handing it back.
	 */
	private PayActivity pay(Activity game, double price, Answer listener) throws Exception {
		OrderInfo order = new OrderInfo();
		order.setGoodsName("元宝");
		order.setGoodsPrice(price);
		sdk.doPay(game, order, listener);
		PayActivity pay = Ui.open(PayActivity.class);
		SdkHarness.await(() -> Ui.view(pay, "prepay_topay_tv") != null);
		return pay;
	}

	@Test
	public void preorderCouponWalletChannelsAndResults() throws Exception {
		Activity game = SdkHarness.startGame();
		sdk.login("player1", "secret12", null, new Answer());
		// Login answers asynchronously; the access token appearing is what signals that it has
		// finished.
		SdkHarness.await(() -> sdk.getUser().getAccessToken() != null);

		Answer result = new Answer();
		PayActivity pay = pay(game, 10, result);
		assertEquals("元宝(10.0元)", Ui.text(pay, "prepay_buytools_tv"));
		// Game discount 90 and VIP discount 95 are shown in tenths, as 9.0 and 9.5.
		assertEquals("平台折扣：9.0折\nVIP折上折：9.5折", Ui.text(pay, "prepay_discount_tv"));
		assertEquals("1张可用 >", Ui.text(pay, "prepay_coupon_tv"));
		// 10 x 0.9 x 0.95 = 8.55, displayed as 8.5.
		assertEquals("8.5元", Ui.text(pay, "prepay_topay_tv"));
		// With the wallet applied by default, the amount left to pay is 8.5 - 5 = 3.5.
		assertEquals("需支付3.5元", Ui.text(pay, "prepay_payamount_tv"));

		Ui.click(pay, "prepay_coupon_tv");
		// Keeps the request that the coupon click started, so its result can be delivered back to
		// the pay screen by hand.
		ShadowActivity.IntentForResult pick = shadowOf(pay).getNextStartedActivityForResult();
		SelectCouponActivity coupons = Ui.open(SelectCouponActivity.class);
		ListView list = (ListView) Ui.view(coupons, "coupon_lv");
		// Picks the first coupon. The selection screen must answer RESULT_OK.
		list.performItemClick(null, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
		// The result carries null data, yet the pay screen still applies the 2-yuan coupon: 8.5 -
		// 2 - 5 = 1.5.
		shadowOf(pay).receiveResult(pick.intent, Activity.RESULT_OK, null);
		assertEquals("减2.0元 >", Ui.text(pay, "prepay_coupon_tv"));
		assertEquals("需支付1.5元", Ui.text(pay, "prepay_payamount_tv"));
		// Unchecking the wallet drops its 5, so 8.5 - 2 = 6.5 is left.
		Ui.click(pay, "prepay_topay_chb");
		assertEquals("需支付6.5元", Ui.text(pay, "prepay_payamount_tv"));
		// Delivering the same coupon result a second time must not take the coupon off twice.
		shadowOf(pay).receiveResult(pick.intent, Activity.RESULT_OK, null);
		assertEquals("需支付6.5元", Ui.text(pay, "prepay_payamount_tv"));
		Ui.click(pay, "prepay_weixin");
		assertEquals(View.VISIBLE, Ui.view(pay, "pay_duigou2").getVisibility());
		assertEquals(View.GONE, Ui.view(pay, "pay_duigou").getVisibility());
		Ui.click(pay, "fast_toPay");
		// The channel payment is expected to end with code 1002.
		assertEquals(1002, (int) result.await().code);

		// the wallet pays 1.7 in full
		result = new Answer();
		// 2 x 0.9 x 0.95 = 1.71, shown as 1.7, which the wallet covers. The channel choice is
		// therefore hidden.
		pay = pay(game, 2, result);
		assertEquals(View.GONE, Ui.view(pay, "act_prepay_allpayway_ll").getVisibility());
		Ui.click(pay, "fast_toPay");
		assertEquals(1001, (int) result.await().code);
		// The wallet-only payment is reported to tracking as paid from the balance, amount 1.7.
		assertEquals("null,balance,RMB,1.7", TrackingIO.lastPayment);

		// Alipay (stand-in) is cancelled
		result = new Answer();
		pay = pay(game, 10, result);
		// The first order used the only coupon, so none is offered now.
		assertEquals("无可用券  >", Ui.text(pay, "prepay_coupon_tv"));
		Ui.click(pay, "prepay_weixin");
		Ui.click(pay, "prepay_ali");
		assertEquals(View.VISIBLE, Ui.view(pay, "pay_duigou").getVisibility());
		Ui.click(pay, "fast_toPay");
		assertEquals(1003, (int) result.await().code);

		// a refused or failed preorder reaches the listener
		for (Runnable fault : new Runnable[] { () -> sdk.getUser().setAccessToken("stale"), SdkHarness::serverDown }) {
			fault.run();
			result = new Answer();
			sdk.doPay(game, new OrderInfo(), result);
			Activity refused = Ui.open(PayActivity.class);
			assertEquals(1002, (int) result.await().code);
			// After a failed preorder the screen closes itself as well as answering 1002.
			assertTrue(refused.isFinishing());
		}
	}
}
