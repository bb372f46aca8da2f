// Stand-in for xUtils 2 com.lidroid.xutils.exception.DbException: wraps a database or mapping error.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
