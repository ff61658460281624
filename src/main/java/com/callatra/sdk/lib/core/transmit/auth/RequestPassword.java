/*
 * Body for /auth/password. pass holds the MD5 hex of the current password and password holds the
 * MD5 hex of the new one; each is '-' when hashing failed.
 */
package com.callatra.sdk.lib.core.transmit.auth;

import com.callatra.sdk.lib.core.transmit.SDKRequest;

public class RequestPassword extends SDKRequest {

	private String pass;
	private String password;
	private String accountid;

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccountid() {
		return accountid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}
}
