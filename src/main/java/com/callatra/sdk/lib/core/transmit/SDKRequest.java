/*
 * Fields every request carries. register fills all four, and login fills appid and imei. Several
 * other senders fill only appid. The exchange, logout and payment requests leave them unset, so
 * the ints stay 0.
 */
package com.callatra.sdk.lib.core.transmit;

/**
 * 所有请求的基类
 */
public class SDKRequest {

	private String appid;
	private String imei;
	private int channelid;
	private int channelaccountid;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public int getChannelid() {
		return channelid;
	}

	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}

	public int getChannelaccountid() {
		return channelaccountid;
	}

	public void setChannelaccountid(int channelaccountid) {
		this.channelaccountid = channelaccountid;
	}
}
