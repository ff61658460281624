/*
 * Mutable record of the signed-in user, created in PlatformSDK.initSDK and shared through getUser.
 * Its fields fill in stages. Account and password come from local storage or login input. Platform
 * id, token, phone and idstate come from the login reply. Game account id and token come from the
 * access reply. isLogged turns true on a successful access and false on logout, and it gates the
 * keep-alive timer.
 */
package com.callatra.sdk.lib.common;

/**
 * 当前登录用户的信息
 */
public class SkylineUser {

	private String account;
	private String accountid;
	/**
	 * Holds the password as typed; MD5Pass holds its lowercase hex digest as sent at login.
	 */
	private String password;
	private String MD5Pass;
	private String accessToken;
	private String mPhone;
	private String gameAccountId;
	private String gameAccessToken;
	private boolean isLogged;
	private int idstate;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccountid() {
		return accountid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMD5Pass() {
		return MD5Pass;
	}

	public void setMD5Pass(String MD5Pass) {
		this.MD5Pass = MD5Pass;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getmPhone() {
		return mPhone;
	}

	public void setmPhone(String mPhone) {
		this.mPhone = mPhone;
	}

	public String getGameAccountId() {
		return gameAccountId;
	}

	public void setGameAccountId(String gameAccountId) {
		this.gameAccountId = gameAccountId;
	}

	public String getGameAccessToken() {
		return gameAccessToken;
	}

	public void setGameAccessToken(String gameAccessToken) {
		this.gameAccessToken = gameAccessToken;
	}

	public boolean isIsLogged() {
		return isLogged;
	}

	public void setIsLogged(boolean isLogged) {
		this.isLogged = isLogged;
	}

	public int getIdstate() {
		return idstate;
	}

	public void setIdstate(int idstate) {
		this.idstate = idstate;
	}
}
