package com.bytedance.applog;

/**
 * Stand-in for the analytics SDK's start configuration.
 */
public class InitConfig {
	public final String appId;
	public final String channel;
	public int uriConfig;

	public InitConfig(String appId, String channel) {
		this.appId = appId;
		this.channel = channel;
	}

	public void setUriConfig(int uriConfig) {
		this.uriConfig = uriConfig;
	}
}
