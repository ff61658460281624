/*
 * Filled by fastjson from the /pay/preorder reply in PayHelper.requestPreorder, which also keeps
 * the result in PayHelper.res.
 */
package com.callatra.sdk.lib.core.transmit.pay;

import com.callatra.sdk.lib.core.transmit.SDKResponse;

import java.util.List;

/**
 * 预下单响应：折扣、钱包余额与可用优惠券
 */
public class ResponsePreorder extends SDKResponse {

	private int vipdiscount;
	private int gamediscount;
	private float balance;
	/**
	 * Stays null if the reply has no coupons key.
	 */
	private List<Coupon> coupons;

	public int getVipdiscount() {
		return vipdiscount;
	}

	public void setVipdiscount(int vipdiscount) {
		this.vipdiscount = vipdiscount;
	}

	public int getGamediscount() {
		return gamediscount;
	}

	public void setGamediscount(int gamediscount) {
		this.gamediscount = gamediscount;
	}

	public float getBalance() {
		return balance;
	}

	public void setBalance(float balance) {
		this.balance = balance;
	}

	public List<Coupon> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<Coupon> coupons) {
		this.coupons = coupons;
	}

	/**
	 * 优惠券
	 */
	public static class Coupon {
		/**
		 * Coupon is a static nested class so fastjson can create it without an enclosing
		 * ResponsePreorder; PayHelper.coupon holds one selected entry.
		 */
		private int id;
		private float value;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public float getValue() {
			return value;
		}

		public void setValue(float value) {
			this.value = value;
		}
	}
}
