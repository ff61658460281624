package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat open SDK: no WeChat app here, so a pay request is taken and never paid.
 */
public class WXAPIFactory {

	public static WXAPIFactory createWXAPI(Context context, String appId) {
		return new WXAPIFactory();
	}

	public boolean sendReq(PayReq req) {
		return true;
	}
}
