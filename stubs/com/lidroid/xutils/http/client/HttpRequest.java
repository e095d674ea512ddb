// Stand-in for xUtils 2 HttpRequest: only the method enum.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod { GET, POST }
}
