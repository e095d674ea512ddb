/*
 * Checked exception whose message carries the backend's error code, which
 * BaseActivity.showFXDException shows.
 */
package com.alrera.companion.http;

/**
 * 后台返回的不是成功码时抛出，message 为后台的错误码
 */
public class CPNException extends Exception {
	public CPNException(String code) {
		super(code);
	}
}
