/*
 * Body for /pay/order. PayHelper.doPay fills its own fields one to one from the game's OrderInfo,
 * plus the user's platform account id and token, then posts it from a worker thread. The server's
 * orderid reply becomes the Alipay order string or the WeChat prepay id.
 */
package com.callatra.sdk.lib.core.transmit.pay;

import com.callatra.sdk.lib.core.transmit.SDKRequest;

public class RequestOrder extends SDKRequest {

	private String accountid;
	private String accesstoken;
	private String goodsname;
	private String orderid;
	/**
	 * The list price stays a double as in OrderInfo, while realprice, couponval and balance are
	 * floats.
	 */
	private double price;
	private float realprice;
	private int couponid;
	private float couponval;
	private float balance;
	/**
	 * 0 means the order is settled from wallet balance and coupon, 1 means Alipay, and any other
	 * value means WeChat, matching how PayHelper.doPay branches.
	 */
	private int paychannel;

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

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public float getRealprice() {
		return realprice;
	}

	public void setRealprice(float realprice) {
		this.realprice = realprice;
	}

	public int getCouponid() {
		return couponid;
	}

	public void setCouponid(int couponid) {
		this.couponid = couponid;
	}

	public float getCouponval() {
		return couponval;
	}

	public void setCouponval(float couponval) {
		this.couponval = couponval;
	}

	public float getBalance() {
		return balance;
	}

	public void setBalance(float balance) {
		this.balance = balance;
	}

	public int getPaychannel() {
		return paychannel;
	}

	public void setPaychannel(int paychannel) {
		this.paychannel = paychannel;
	}
}
