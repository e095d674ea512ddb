// Stand-in for xUtils 2 RequestParams: collects body parameters as a UTF-8 form-encoded string.
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RequestParams {
	private final StringBuilder form = new StringBuilder();

	public void addBodyParameter(String name, String value) {
		if (form.length() > 0)
			form.append('&');
		form.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
	}

	// Used by HttpUtils.
	public String getFormBody() {
		return form.toString();
	}
}
