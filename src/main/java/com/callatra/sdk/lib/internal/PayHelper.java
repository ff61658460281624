/*
 * Runs the payment flow against the server through TransmitRequest. requestPreorder and
 * requestOrderResult block the calling thread. doPay posts /pay/order on a worker thread, hands
 * the server order id to Alipay or WeChat, and returns a code to the PayActivity on its UI thread.
 * The static fields carry state between these steps, so requestOrderResult only makes sense after
 * a doPay whose order succeeded.
 */
package com.callatra.sdk.lib.internal;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.callatra.sdk.lib.common.OrderInfo;
import com.callatra.sdk.lib.common.RoleInfo;
import com.callatra.sdk.lib.common.SkylineUser;
import com.callatra.sdk.lib.core.transmit.TransmitRequest;
import com.callatra.sdk.lib.core.transmit.pay.RequestOrder;
import com.callatra.sdk.lib.core.transmit.pay.RequestPayResult;
import com.callatra.sdk.lib.core.transmit.pay.RequestPreorder;
import com.callatra.sdk.lib.core.transmit.pay.ResponsePayResult;
import com.callatra.sdk.lib.core.transmit.pay.ResponsePreorder;
import com.callatra.sdk.lib.ui.PayActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 支付流程：预下单、下单、调起支付渠道、查询订单结果
 */
public class PayHelper {

	/** 选中的优惠券 */
	public static ResponsePreorder.Coupon coupon;
	/** 最近一次预下单的结果 */
	public static ResponsePreorder res;
	/** 服务器订单号 */
	private static String orderid;

	/**
	 * Blocks on the network and throws on failure, so call it off the main thread; its result also
	 * replaces res.
	 */
	public static ResponsePreorder requestPreorder(double price) throws Exception {
		SkylineUser user = PlatformSDK.getInstance().getUser();
		RequestPreorder req = new RequestPreorder();
		req.setAccountid(user.getAccountid());
		req.setAccesstoken(user.getAccessToken());
		req.setPrice(price);
		res = JSON.parseObject(TransmitRequest.getInstance().sendRequest("/pay/preorder", req), ResponsePreorder.class);
		return res;
	}

	/**
	 * 下单并调起支付，结果经onActivityResult交给支付界面：
	 * 100 钱包与优惠券付清，1000 支付宝(memo/resultStatus)，1001 微信
	 */
	public static void doPay(final PayActivity activity, final OrderInfo orderInfo, RoleInfo roleInfo) {
		SkylineUser user = PlatformSDK.getInstance().getUser();
		final RequestOrder req = new RequestOrder();
		req.setAccountid(user.getAccountid());
		req.setAccesstoken(user.getAccessToken());
		req.setGoodsname(orderInfo.getGoodsName());
		req.setOrderid(orderInfo.getOrderId());
		req.setPrice(orderInfo.getGoodsPrice());
		req.setRealprice(orderInfo.getRealprice());
		req.setCouponid(orderInfo.getCouponid());
		req.setCouponval(orderInfo.getCouponval());
		req.setBalance(orderInfo.getBalance());
		req.setPaychannel(orderInfo.getPayChannel());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays 0, the failure marker, unless the server returns code 0 and one of the
				// channel branches completes.
				int requestCode = 0;
				Intent data = null;
				// Shown if the request throws before the server's info is read.
				String info = "支付失败";
				try {
					JSONObject resp = JSON.parseObject(TransmitRequest.getInstance().sendRequest("/pay/order", req));
					// The server's info replaces the default text even when the order succeeds.
					info = resp.getString("info");
					if (resp.getIntValue("code") == 0) {
						orderid = resp.getString("orderid");
						if (orderInfo.getPayChannel() == 0) {
							requestCode = 100;
						} else if (orderInfo.getPayChannel() == 1) {
							// payV2 blocks until Alipay returns, which is why the whole flow runs
							// on this worker thread.
							Map<String, String> result = new PayTask(activity).payV2(orderid, true);
							data = new Intent();
							data.putExtra("memo", result.get("memo"));
							data.putExtra("resultStatus", result.get("resultStatus"));
							requestCode = 1000;
						} else {
							PayReq payReq = new PayReq();
							payReq.prepayId = orderid;
							// Only sends the request and reports 1001 at once, without waiting for
							// an outcome.
							WXAPIFactory.createWXAPI(activity, PlatformSDK.getInstance().getPackageName()).sendReq(payReq);
							requestCode = 1001;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Copied into final locals so the UI runnable can capture them.
				final int code = requestCode;
				final Intent result = data;
				final String msg = info;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Code 0 means either the server refused the order or something in the try
						// block threw; in that case the pay listener gets 1002 with the message
						// and the screen closes.
						if (code == 0) {
							// 下单失败
							CallbackManager.dispatch(PlatformSDK.getInstance().getPayResultListenerId(), 1002, msg);
							activity.finish();
						} else {
							// Hands 100, 1000 or 1001 to the activity's own result handler, always
							// with RESULT_OK.
							activity.onActivityResult(code, Activity.RESULT_OK, result);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Uses the orderid left by the last successful doPay; before any such order it is null.
	 */
	public static ResponsePayResult requestOrderResult() throws Exception {
		RequestPayResult req = new RequestPayResult();
		req.setAccountid(PlatformSDK.getInstance().getUser().getAccountid());
		req.setOrderid(orderid);
		return JSON.parseObject(TransmitRequest.getInstance().sendRequest("/pay/result", req), ResponsePayResult.class);
	}
}
