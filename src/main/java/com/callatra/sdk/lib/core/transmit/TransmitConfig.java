/*
 * Immutable bundle of app id, integer channel type, charset name and host; every field is final
 * and set only by the constructor.
 */
package com.callatra.sdk.lib.core.transmit;

/**
 * 通信配置
 */
public class TransmitConfig {

	private final String appId;
	private final int channelType;
	private final String charset;
	private final String host;

	public TransmitConfig(String appId, int channelType, String charset, String host) {
		this.appId = appId;
		this.channelType = channelType;
		this.charset = charset;
		this.host = host;
	}

	public String getAppId() {
		return appId;
	}

	public int getChannelType() {
		return channelType;
	}

	public String getCharset() {
		return charset;
	}

	public String getHost() {
		return host;
	}
}
