/*
 * Parses a JSON string into an instance of the given class with fastjson.
 */
package com.alrera.companion.utils;

import com.alibaba.fastjson.JSON;

public class FastJsonUtils {

	/** 把 json 转成指定的对象 */
	public static <T> T getPerson(String json, Class<T> cls) {
		return JSON.parseObject(json, cls);
	}
}
