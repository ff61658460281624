package com.tencent.mm.opensdk.modelpay;

/**
 * Stand-in for the WeChat Pay request of the WeChat open SDK: only the field PayHelper fills.
 */
public class PayReq {
	public String prepayId;
}
