// Stand-in for xUtils 2 ResponseStream: the body of a successful response.
package com.lidroid.xutils.http;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ResponseStream {
	private final InputStream in;

	public ResponseStream(InputStream in) {
		this.in = in;
	}

	public String readString() throws IOException {
		try (InputStream s = in) {
			return new String(s.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
