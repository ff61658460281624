/*
 * Bean for the reply to a connect call. It extends the common code and info with a client key,
 * several integer state flags, an SDK name and a second key string. The fields gamestate,
 * extstate, sdkname and hidestate share their names with public static fields of PlatformSDK.
 */
package com.callatra.sdk.lib.core.transmit.conn;


import com.callatra.sdk.lib.core.transmit.SDKResponse;
/**
 * 连接服务器的响应
 */
public class ResponseConnect extends SDKResponse {

	private String clientKey;
	private int gamestate;
	private int extstate;
	private String sdkname;
	private int hidestate;
	private int reyunstate;
	private String reyunkey;

	public String getClientKey() {
		return clientKey;
	}

	public void setClientKey(String clientKey) {
		this.clientKey = clientKey;
	}

	public int getGamestate() {
		return gamestate;
	}

	public void setGamestate(int gamestate) {
		this.gamestate = gamestate;
	}

	public int getExtstate() {
		return extstate;
	}

	public void setExtstate(int extstate) {
		this.extstate = extstate;
	}

	public String getSdkname() {
		return sdkname;
	}

	public void setSdkname(String sdkname) {
		this.sdkname = sdkname;
	}

	public int getHidestate() {
		return hidestate;
	}

	public void setHidestate(int hidestate) {
		this.hidestate = hidestate;
	}

	public int getReyunstate() {
		return reyunstate;
	}

	public void setReyunstate(int reyunstate) {
		this.reyunstate = reyunstate;
	}

	public String getReyunkey() {
		return reyunkey;
	}

	public void setReyunkey(String reyunkey) {
		this.reyunkey = reyunkey;
	}
}
