/*
 * Body for /pay/preorder: the user's platform account id and token plus the list price. The reply
 * carries the discounts, balance and coupons held in ResponsePreorder.
 */
package com.callatra.sdk.lib.core.transmit.pay;

import com.callatra.sdk.lib.core.transmit.SDKRequest;

public class RequestPreorder extends SDKRequest {

	private String accountid;
	private String accesstoken;
	private double price;

	public String getAccountid() {
		return accountid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}

	public String getAccesstoken() {
		return accesstoken;
	}

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
