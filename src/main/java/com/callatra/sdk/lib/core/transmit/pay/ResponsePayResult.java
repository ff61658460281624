/*
 * Adds the order's payment state to the common code and info.
 */
package com.callatra.sdk.lib.core.transmit.pay;

import com.callatra.sdk.lib.core.transmit.SDKResponse;

public class ResponsePayResult extends SDKResponse {

	private int paystate;

	public int getPaystate() {
		return paystate;
	}

	public void setPaystate(int paystate) {
		this.paystate = paystate;
	}
}
