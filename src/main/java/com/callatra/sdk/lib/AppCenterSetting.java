/*
 * Holds the configuration the game passes in. App id, key, host and package name are fixed at
 * construction. Channel and account ids start at 0 and are filled later, in PlatformSDK, from the
 * bundled XML asset.
 */
package com.callatra.sdk.lib;

/**
 * 游戏接入SDK时传入的配置
 */
public class AppCenterSetting {

	private String appID;
	private String appKey;
	private String host;
	private String packageName;
	private int channelId;
	private int accountId;

	public AppCenterSetting(String appID, String appKey, String host, String packageName) {
		this.appID = appID;
		this.appKey = appKey;
		this.host = host;
		this.packageName = packageName;
	}

	public String getAppID() {
		return appID;
	}

	/** 服务器公钥，用于验签 */
	public String getAppKey() {
		return appKey;
	}

	public String getHost() {
		return host;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getAccountId() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}
}
