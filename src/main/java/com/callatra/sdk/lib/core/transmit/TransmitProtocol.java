/*
 * Mutable bean that holds a payload string together with its signature and the name of the
 * signature type.
 */
package com.callatra.sdk.lib.core.transmit;

/**
 * 通信协议包：数据、签名与签名方式
 */
public class TransmitProtocol {

	private String transdata;
	private String sign;
	private String signtype;

	public String getTransdata() {
		return transdata;
	}

	public void setTransdata(String transdata) {
		this.transdata = transdata;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSigntype() {
		return signtype;
	}

	public void setSigntype(String signtype) {
		this.signtype = signtype;
	}
}
