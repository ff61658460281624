/*
 * Takes a login result: the code, and the server data or the message.
 */
package com.dornebex.login;

public interface ILoginView {
	void receiveUserLogin(int code, String response);
}
