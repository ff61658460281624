/*
 * Asks /pay/result about an order; PayHelper fills orderid with the id from the most recent
 * successful /pay/order.
 */
package com.callatra.sdk.lib.core.transmit.pay;

import com.callatra.sdk.lib.core.transmit.SDKRequest;

public class RequestPayResult extends SDKRequest {

	private String accountid;
	private String orderid;

	public String getAccountid() {
		return accountid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
}
