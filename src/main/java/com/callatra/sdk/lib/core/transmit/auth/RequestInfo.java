/*
 * Phone number and account id, which PlatformSDK sends to both /auth/verifycode and
 * /auth/updateinfo.
 */
package com.callatra.sdk.lib.core.transmit.auth;

import com.callatra.sdk.lib.core.transmit.SDKRequest;

public class RequestInfo extends SDKRequest {

	private String phone;
	private String accountid;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAccountid() {
		return accountid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}
}
