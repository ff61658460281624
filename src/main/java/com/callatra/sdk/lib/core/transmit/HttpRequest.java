/*
 * Posts a map as a UTF-8 form to a URL and returns the status code together with the body. For
 * statuses of 400 and up, it reads the error stream instead.
 */
package com.callatra.sdk.lib.core.transmit;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 以表单方式POST数据
 */
public class HttpRequest {

	public HttpResponse sendPost(String url, Map<String, String> params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Null values are dropped, so {a="1 2", b=null, c="x"} becomes a=1+2&c=x, with pairs
			// in the map's iteration order.
			if (e.getValue() == null) continue;
			if (body.length() > 0) body.append('&');
			body.append(URLEncoder.encode(e.getKey(), "utf-8")).append('=').append(URLEncoder.encode(e.getValue(), "utf-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("utf-8"));
			out.close();
			int code = conn.getResponseCode();
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// getErrorStream can be null when there is no body; the guard then yields empty
			// content.
			for (int n; in != null && (n = in.read(b)) > 0; ) buf.write(b, 0, n);
			return new HttpResponse(code, buf.toString("utf-8"));
		} finally {
			// Runs even when writing or reading throws.
			conn.disconnect();
		}
	}
}
