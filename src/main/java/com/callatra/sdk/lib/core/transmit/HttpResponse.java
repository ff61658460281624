/*
 * Immutable pair of an HTTP status code and the body decoded as text.
 */
package com.callatra.sdk.lib.core.transmit;

/**
 * HTTP响应：状态码与内容
 */
public class HttpResponse {

	private final int code;
	private final String content;

	public HttpResponse(int code, String content) {
		this.code = code;
		this.content = content;
	}

	public int getCode() {
		return code;
	}

	public String getContent() {
		return content;
	}
}
