/*
 * Carries only the game access token; PlatformSDK sends it to both /auth/logout and the /auth/keep
 * heartbeat.
 */
package com.callatra.sdk.lib.core.transmit.auth;

import com.callatra.sdk.lib.core.transmit.SDKRequest;

public class RequestLogout extends SDKRequest {

	private String gameaccesstoken;

	public String getGameaccesstoken() {
		return gameaccesstoken;
	}

	public void setGameaccesstoken(String gameaccesstoken) {
		this.gameaccesstoken = gameaccesstoken;
	}
}
