/*
 * Creates one HttpUtils on first use and hands that same instance to every caller.
 */
package com.alrera.companion.http;

import com.lidroid.xutils.HttpUtils;

/**
 * 当前的HttpClient
 */
public class HttpClientUtil
{
	private static HttpUtils http = null;

	public static HttpUtils getHttpUtil()
	{
		if(http==null) 
			http= new HttpUtils();
		return http;
	}

}
