// Stand-in for xUtils 2 DbException: wraps an SQLException from DbUtils.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	public DbException(Throwable cause) {
		super(cause);
	}
}
