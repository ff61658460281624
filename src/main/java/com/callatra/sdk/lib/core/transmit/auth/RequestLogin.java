/*
 * Body for /auth/login. pass carries the MD5 hex of the password, or '-' if hashing failed.
 * notifyUrl may be null, as the automatic login passes it.
 */
package com.callatra.sdk.lib.core.transmit.auth;

import com.callatra.sdk.lib.core.transmit.SDKRequest;

public class RequestLogin extends SDKRequest {

	private String account;
	private String pass;
	private String notifyUrl;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
}
