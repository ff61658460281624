/*
 * Posts the credentials to the login path; the view gets the code, with the data as text on
 * success and the message otherwise.
 */
package com.dornebex.login;

import android.content.Context;

import com.dornebex.base.BasePresenter;
import com.dornebex.util.HttpUtil;

public class LoginPresent extends BasePresenter<ILoginView> {
	public void userLogin(Context context, String name, String pwd) {
		HttpUtil.post("/dornebex/login", (code, msg, data) -> mView.receiveUserLogin(code, code == 0 ? data.toString() : msg), "name", name, "pwd", pwd);
	}
}
