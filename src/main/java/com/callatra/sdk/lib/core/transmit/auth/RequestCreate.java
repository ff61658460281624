/*
 * Body for /auth/create_account. PlatformSDK.createAccount sends the platform account id and token
 * with the name of the game account to link.
 */
package com.callatra.sdk.lib.core.transmit.auth;

import com.callatra.sdk.lib.core.transmit.SDKRequest;

public class RequestCreate extends SDKRequest {

	private String accountid;
	private String accesstoken;
	private String gameaccount;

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

	public String getGameaccount() {
		return gameaccount;
	}

	public void setGameaccount(String gameaccount) {
		this.gameaccount = gameaccount;
	}
}
