/*
 * Receives a result code and a payload once an asynchronous SDK operation ends.
 */
package com.callatra.sdk.lib;

/**
 * SDK异步操作的回调
 */
public interface IAppCenterCallback<T> {
	void onFinished(int code, T msg);
}
