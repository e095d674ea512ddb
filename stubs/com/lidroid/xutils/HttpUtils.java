// Stand-in for xUtils 2 HttpUtils: synchronous requests over HttpURLConnection.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Makes one blocking HttpURLConnection request without xUtils' retries; a status outside 200–299,
 * or an I/O failure with code 0, becomes an HttpException.
 */
public class HttpUtils {
	// Only remembered: xUtils caches GET answers only, and every call here is a POST.
	private long cacheExpiry;

	public void configCurrentHttpCacheExpiry(long expiry) {
		cacheExpiry = expiry;
	}

	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
		String form = params == null ? "" : params.getFormBody();
		boolean post = method == HttpRequest.HttpMethod.POST;
		if (!post && !form.isEmpty())
			url += (url.contains("?") ? "&" : "?") + form;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(15000);
			c.setReadTimeout(15000);
			c.setRequestMethod(method.name());
			if (post) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = c.getOutputStream()) {
					out.write(form.getBytes(StandardCharsets.UTF_8));
				}
			}
			int status = c.getResponseCode();
			if (status < 200 || status >= 300)
				throw new HttpException(status, c.getResponseMessage());
			return new ResponseStream(c.getInputStream());
		} catch (IOException e) {
			throw new HttpException(0, e.toString());
		}
	}
}
