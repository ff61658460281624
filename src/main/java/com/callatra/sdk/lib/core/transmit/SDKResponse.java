/*
 * Code and info fields shared by the typed responses that fastjson fills in PayHelper.
 */
package com.callatra.sdk.lib.core.transmit;

/**
 * 所有响应的基类
 */
public class SDKResponse {

	private int code;
	private String info;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
