package com.reyun.sdk;

/**
 * Stand-in for the ad-tracking SDK: nothing is sent; it keeps the last payment reported.
 */
public class TrackingIO {
	public static String lastPayment;

	public static void setPayment(String orderId, String paymentType, String currency, float amount) {
		lastPayment = orderId + "," + paymentType + "," + currency + "," + amount;
	}
}
