/*
 * Serializable order data that the game fills in. PlatformSDK.doPay passes it to the payment
 * screen through an Intent bundle, and PayHelper.doPay copies each field into the /pay/order
 * request.
 */
package com.callatra.sdk.lib.common;

import java.io.Serializable;

/**
 * 游戏下单信息
 */
public class OrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String goodsName;
	/**
	 * The list price is a double, while the discounted price and the other amounts are floats;
	 * RequestOrder keeps the same types.
	 */
	private double goodsPrice;
	private String orderId;
	private float realprice;
	private int couponid;
	private float couponval;
	private float balance;
	/**
	 * PayHelper.doPay branches on this value: 0 settles through wallet and coupon, 1 goes to
	 * Alipay, and any other value goes to WeChat.
	 */
	private int payChannel;

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public double getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(double goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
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

	public int getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(int payChannel) {
		this.payChannel = payChannel;
	}
}
