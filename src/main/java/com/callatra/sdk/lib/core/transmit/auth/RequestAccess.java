/*
 * Body for /auth/access_account. PlatformSDK.access fills in the platform account id and token
 * from the logged-in user, plus the chosen game account id. A successful reply carries the game
 * account id and token.
 */
package com.callatra.sdk.lib.core.transmit.auth;

import com.callatra.sdk.lib.core.transmit.SDKRequest;

public class RequestAccess extends SDKRequest {

	private String accountid;
	private String accesstoken;
	private String gameaccountid;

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

	public String getGameaccountid() {
		return gameaccountid;
	}

	public void setGameaccountid(String gameaccountid) {
		this.gameaccountid = gameaccountid;
	}
}
