/*
 * Each post spawns a thread that form-encodes the parameters, POSTs them to the configured server
 * plus path and parses the reply as JSON; the callback then runs on the main looper with code, msg
 * and data. Any failure, including a non-JSON reply, becomes code -1, the default message and null
 * data.
 */
package com.dornebex.util;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

// 后台线程 POST 表单到 SDKSettings.server，回答 {code, msg, data} 在主线程交给回调
public class HttpUtil {
	public interface Callback {
		void onResult(int code, String msg, JSONObject data);
	}

	//params: 名字、值交替
	public static void post(final String path, final Callback callback, final String... params) {
		// Bound to the main looper, so callbacks land on the UI thread whichever thread calls
		// post.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			JSONObject json;
			try {
				StringBuilder body = new StringBuilder();
				for (int i = 0; i < params.length; i += 2) {
					// Only values are URL-encoded: name, "a b", pwd, "x&y" gives
					// name=a+b&pwd=x%26y. An unpaired final name throws here and ends as the
					// failure answer.
					body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
				}
				HttpURLConnection conn = (HttpURLConnection) new URL(SDKSettings.server + path).openConnection();
				conn.setDoOutput(true);
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body.toString().getBytes("UTF-8"));
				}
				// The \A delimiter makes next() return the whole body; an empty body throws and is
				// caught.
				json = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
			} catch (Exception e) {
				SHLog.i("post " + path + " failed: " + e);
				json = new JSONObject();
			}
			final JSONObject result = json;
			handler.post(() -> callback.onResult(result.optInt("code", -1), result.optString("msg", "网络异常，请稍后再试"), result.optJSONObject("data")));
		}).start();
	}
}
